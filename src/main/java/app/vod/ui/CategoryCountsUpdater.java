/*
 * Merges a map of new values into the grid adapter's ratings map and redraws the whole grid. It
 * does nothing while the fragment has no grid adapter.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import java.util.LinkedHashMap;
import java.util.Map;

import app.grid.VodGridAdapter;

public final class CategoryCountsUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final VodGridFragment fragment;

    public CategoryCountsUpdater(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        VodGridAdapter vodGridAdapter = this.fragment.gridAdapter;
        if (vodGridAdapter != null) {
            Intrinsics.checkNotNull(obj);
            Map ratings = vodGridAdapter.ratings;
            Intrinsics.checkNotNullParameter(ratings, "<this>");
            // The merge goes into a new LinkedHashMap, so incoming entries overwrite existing keys
            // and existing keys keep their order. The adapter field is then swapped to the merged
            // map.
            LinkedHashMap linkedHashMap = new LinkedHashMap(ratings);
            linkedHashMap.putAll((Map) obj);
            vodGridAdapter.ratings = linkedHashMap;
            vodGridAdapter.notifyDataSetChanged();
        }
        return kotlin.Unit.INSTANCE;
    }
}
