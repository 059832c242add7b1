/*
 * Stateless formatter that turns a map entry whose value is a List into the text key:size.
 * INSTANCE is shared because the formatter holds no state.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;
import java.util.Map;

public final class EntryCountFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final EntryCountFormatter INSTANCE = new EntryCountFormatter(1);


    public EntryCountFormatter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        Intrinsics.checkNotNullParameter(entry, "it");
        Object key = entry.getKey();
        // The value must be a List or the cast throws. For example, key "en" with three items
        // gives "en:3", and a null key prints as "null".
        int size = ((List) entry.getValue()).size();
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append(":");
        sb.append(size);
        return sb.toString();
    }
}
