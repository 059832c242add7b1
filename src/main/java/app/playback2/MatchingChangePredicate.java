/*
 * A predicate that accepts a SyncChange whose type equals the reference change's type and whose
 * data holds, under each key, the value at the same position in matchingValues. The keys and
 * matchingValues lists are parallel. SyncOptimizer builds the values from the reference change's
 * own data.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.SyncChange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Matches changes of the same type whose data holds the given values under the given keys. */
public final class MatchingChangePredicate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final SyncChange $change;
    public final List<String> $keys;
    public final List<String> $matchingValues;

    public MatchingChangePredicate(SyncChange $change, List $keys, ArrayList $matchingValues) {
        super(1);
        this.$change = $change;
        this.$keys = $keys;
        this.$matchingValues = $matchingValues;
    }

    @Override
    public final Object invoke(Object item) {
        SyncChange other = (SyncChange) item;
        Intrinsics.checkNotNullParameter(other, "other");
        if (!Intrinsics.areEqual(other.getType(), this.$change.getType())) {
            // A different type rejects the change before any data is read.
            return false;
        }
        q4.d_2 indices = b5.a_2.h(this.$keys);
        if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
            // With no keys to compare, equal types alone make a match.
            return true;
        }
        Iterator iterator = ((Iterable) indices).iterator();
        while (iterator.hasNext()) {
            int index = ((a4.a0_2) iterator).a();
            // The key and its expected value are read at the same index, so the two lists must
            // line up.
            String key = this.$keys.get(index);
            Object row = other.getData().get(key);
            Object value = this.$matchingValues.get(index);
            // areEqual treats two nulls as equal, so a missing key would match only a null
            // expected value.
            if (!Intrinsics.areEqual(row, value)) {
                return false;
            }
        }
        return true;
    }
}
