/*
 * Applies a choice made in a picking list to the category screen's actor or director filter. The
 * picked item's id is matched against the constant names of the matching FilterCategory enum. A
 * match makes that enum value the new category, resets the filter value to "All" and clears the
 * selected person. After any pick, the fragment's filters, items and filter tabs are refreshed in
 * that order. Nothing happens once the fragment is marked destroyed.
 */
package app.vod.ui;

import com.elrenix.tvplayer.data.models.TopActorLists;
import com.elrenix.tvplayer.data.models.TopDirectorLists;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import kotlin.Unit;

public final class FilterSelectHandler extends Lambda implements UnaryFunction {
    public final CategoryFragment fragment;

    public FilterSelectHandler(CategoryFragment categoryFragment) {
        super(1);
        this.fragment = categoryFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        TopDirectorLists.FilterCategory filterCategory;
        TopActorLists.FilterCategory filterCategory2;
        PickingItem pickingItem = (PickingItem) obj;
        CategoryFragment categoryFragment = this.fragment;
        // A destroyed fragment is left untouched, so a callback arriving after teardown changes no
        // state.
        if (!categoryFragment.destroyed) {
            // Ordinal 0 works on actor categories and ordinal 1 on director categories. Any other
            // mode skips the lookup but still refreshes the views below.
            int ordinal = categoryFragment.filterMode.ordinal();
            if (ordinal == 0) {
                TopActorLists.FilterCategory[] filterCategoryArr = TopActorLists.FilterCategory.values();
                int length = filterCategoryArr.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        filterCategory2 = null;
                        break;
                    }
                    TopActorLists.FilterCategory filterCategory3 = filterCategoryArr[i];
                    // The match uses the enum constant's name() and compares it exactly against
                    // the item id, so the id must equal a constant name, including its case.
                    if (Intrinsics.areEqual(filterCategory3.name(), pickingItem.id)) {
                        filterCategory2 = filterCategory3;
                        break;
                    }
                    i++;
                }
                // With no matching name, the actor settings stay as they were, though the refresh
                // below still runs.
                if (filterCategory2 != null) {
                    categoryFragment.actorCategory = filterCategory2;
                    categoryFragment.actorFilterValue = "All";
                    categoryFragment.selectedActor = null;
                }
            } else if (ordinal == 1) {
                TopDirectorLists.FilterCategory[] filterCategoryArr2 = TopDirectorLists.FilterCategory.values();
                int length2 = filterCategoryArr2.length;
                int i2 = 0;
                while (true) {
                    if (i2 >= length2) {
                        filterCategory = null;
                        break;
                    }
                    TopDirectorLists.FilterCategory filterCategory4 = filterCategoryArr2[i2];
                    if (Intrinsics.areEqual(filterCategory4.name(), pickingItem.id)) {
                        filterCategory = filterCategory4;
                        break;
                    }
                    i2++;
                }
                if (filterCategory != null) {
                    categoryFragment.directorCategory = filterCategory;
                    categoryFragment.directorFilterValue = "All";
                    categoryFragment.selectedDirector = null;
                }
            }
            // The refreshes run even when nothing changed, so the screen is redrawn from the
            // fragment's current filter state.
            categoryFragment.refreshFilters();
            categoryFragment.refreshItems();
            categoryFragment.refreshFilterTabs();
        }
        return Unit.INSTANCE;
    }
}
