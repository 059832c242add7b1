/*
 * Prunes a pending sync queue before a new change is queued. resolveChange gathers the new
 * change's string values under the given identity keys. It then removes matching changes from the
 * pending list and reports whether any of them had the opposite action. OptimizeResult pairs a
 * pending list with an optional change to add and compares by value.
 */
package app.playback2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.SyncChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SyncOptimizer {

    public static final class OptimizeResult {
        public final List<SyncChange> pending;
        public final SyncChange toAdd;

        public OptimizeResult(ArrayList<SyncChange> list, SyncChange syncChange) {
            this.pending = list;
            this.toAdd = syncChange;
        }

        @Override
        public final String toString() {
            return "OptimizeResult(pending=" + this.pending + ", toAdd=" + this.toAdd + ")";
        }

        @Override
        public final int hashCode() {
            int n = this.pending.hashCode();
            // A null toAdd hashes as 0, so results with and without a change can still be hashed.
            return n * 31 + (this.toAdd == null ? 0 : this.toAdd.hashCode());
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof OptimizeResult)) {
                return false;
            }
            OptimizeResult result = (OptimizeResult) object;
            return Intrinsics.areEqual(this.pending, result.pending) && Intrinsics.areEqual(this.toAdd, result.toAdd);
        }
    }

    /**
     * Removes every pending change that targets the same item as {@code change}.
     * Returns true when one of them had the opposite action, so the two cancel out.
     */
    public static boolean resolveChange(SyncChange change, ArrayList<SyncChange> pending, List<String> keys) {
        boolean cancelled = false;
        // Values are gathered in key order, parallel to keys, as MatchingChangePredicate requires.
        ArrayList<String> lookupValues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
        Iterator<String> keyIterator = keys.iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            Object item = change.getData().get(key);
            String value;
            if (item instanceof String) {
                value = (String) item;
            } else {
                value = null;
            }
            if (value == null) {
                // A key that is missing or holds a non-String value leaves the change with no
                // usable identity. The method then returns false before touching pending.
                return false;
            }
            lookupValues.add(value);
        }
        MatchingChangePredicate currentContent = new MatchingChangePredicate(change, keys, lookupValues);
        String type = change.getAction();
        // Any action other than "add" is treated as a removal, whose opposite is "add". For
        // example, a pending "add" for the same item followed by a new "remove" sets cancelled to
        // true.
        String endingAction = Intrinsics.areEqual(type, "add") ? "remove" : "add";
        if (!pending.isEmpty()) {
            for (SyncChange other : pending) {
                // Stops at the first matching change with the opposite action. Matches with the
                // same action do not set the flag.
                if ((Boolean) currentContent.invoke(other) && Intrinsics.areEqual(other.getAction(), endingAction)) {
                    cancelled = true;
                    break;
                }
            }
        }
        a4.o_2.D(pending, currentContent);
        return cancelled;
    }
}
