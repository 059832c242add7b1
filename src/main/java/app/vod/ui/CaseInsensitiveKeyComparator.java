/*
 * Orders map entries by their String keys, lowercasing both with Locale.ROOT so the device locale
 * cannot change the result, then hands the lowercased pair to a helper.
 */
package app.vod.ui;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public final class CaseInsensitiveKeyComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Each key must be a non-null String, or the cast or toLowerCase call throws.
        String key = (String) ((Map.Entry) obj).getKey();
        Locale locale = Locale.ROOT;
        String lowerKey = key.toLowerCase(locale);
        String lowerKey2 = ((String) ((Map.Entry) obj2).getKey()).toLowerCase(locale);
        return b5.a_2.e(lowerKey, lowerKey2);
    }
}
