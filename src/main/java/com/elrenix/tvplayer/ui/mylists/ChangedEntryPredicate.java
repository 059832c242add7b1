package com.elrenix.tvplayer.ui.mylists;

import kotlin.jvm.internal.Intrinsics;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Lambda;

/**
 * Predicate that accepts a (key, position) entry whose key is in the
 * previous snapshot with a different (or null) position. Keys missing
 * from the snapshot are rejected.
 */
public final class ChangedEntryPredicate extends Lambda implements kotlin.jvm.functions.Function1 {
    public final Map<String, Integer> previousValues;

    public ChangedEntryPredicate(LinkedHashMap linkedHashMap) {
        super(1);
        this.previousValues = linkedHashMap;
    }

    @Override
    public final Object invoke(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        Intrinsics.checkNotNullParameter(entry, "<name for destructuring parameter 0>");
        String str = (String) entry.getKey();
        int intValue = ((Number) entry.getValue()).intValue();
        Map<String, Integer> previousValues = this.previousValues;
        boolean changed;
        // containsKey separates an absent key, which is rejected, from a key stored with a null
        // position, which is accepted. Example with previous {"a"=1}: ("a",2) gives true, ("a",1)
        // false, ("b",0) false.
        if (previousValues.containsKey(str)) {
            Integer previous = previousValues.get(str);
            changed = previous == null || previous.intValue() != intValue;
        } else {
            changed = false;
        }
        return Boolean.valueOf(changed);
    }
}
