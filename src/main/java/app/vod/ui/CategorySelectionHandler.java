/*
 * Handles an item picked in the category fragment. The item's id becomes the actor or director
 * filter value, depending on the filter mode, and the matching selected person is cleared. Filters
 * are then refreshed, followed by the items. Nothing happens once the fragment is destroyed.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;

public final class CategorySelectionHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CategoryFragment fragment;

    public CategorySelectionHandler(CategoryFragment categoryFragment) {
        super(1);
        this.fragment = categoryFragment;
    }

    @Override
    public final Object invoke(Object o) {
        PickingItem pickingItem = (PickingItem) o;
        Intrinsics.checkNotNullParameter(pickingItem, "item");
        CategoryFragment categoryFragment = this.fragment;
        if (categoryFragment.destroyed) {
            return kotlin.Unit.INSTANCE;
        }
        int ordinal = categoryFragment.filterMode.ordinal();
        String id = pickingItem.id;
        // Unlike the reveal logic, a mode ordinal other than 0 or 1 stores nothing here but still
        // triggers both refreshes.
        if (ordinal != 0) {
            if (ordinal == 1) {
                categoryFragment.directorFilterValue = id;
                categoryFragment.selectedDirector = null;
            }
        } else {
            categoryFragment.actorFilterValue = id;
            categoryFragment.selectedActor = null;
        }
        categoryFragment.refreshFilters();
        categoryFragment.refreshItems();
        return kotlin.Unit.INSTANCE;
    }
}
