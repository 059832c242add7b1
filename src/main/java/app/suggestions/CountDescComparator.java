/*
 * Compares two Map.Entry objects by their Integer values alone, passing the second entry's value
 * to b5.a_2.e before the first's.
 */
package app.suggestions;

import java.util.Comparator;
import java.util.Map;

public final class CountDescComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return b5.a_2.e((Integer) ((Map.Entry) second).getValue(), (Integer) ((Map.Entry) first).getValue());
    }
}
