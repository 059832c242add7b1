/*
 * Orders hero candidates by their added-date strings, with the greater string first; equal dates
 * fall back to ascending lane, then ascending idx, so items from the same date keep a fixed order.
 */
package app.home.cinematic;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

// Newest added date first, then by lane and index.
public final class AddedDateComparator implements Comparator {
    @Override
    public final int compare(Object t1, Object t2) {
        HeroItems.TaggedItem a = (HeroItems.TaggedItem) t1;
        HeroItems.TaggedItem b = (HeroItems.TaggedItem) t2;
        String da = a.item.getAddedDate();
        String db = b.item.getAddedDate();
        if (!Intrinsics.areEqual(da, db)) {
            // Strings are compared lexically; a smaller da returns 1, which places a after b.
            return da.compareTo(db) < 0 ? 1 : -1;
        }
        int cmp = Intrinsics.compare(a.lane, b.lane);
        return cmp != 0 ? cmp : Intrinsics.compare(a.idx, b.idx);
    }
}
