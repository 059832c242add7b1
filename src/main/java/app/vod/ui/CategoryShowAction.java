/*
 * Zero-argument action that scrolls the category filter list to its current entry and then marks
 * CATEGORY as the selected section, unless the fragment has been destroyed. If the adapter or list
 * field is uninitialised, a Kotlin uninitialised-property exception is thrown.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class CategoryShowAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final CategoryFragment fragment;

    public CategoryShowAction(CategoryFragment categoryFragment) {
        super(0);
        this.fragment = categoryFragment;
    }

    @Override
    public final Object invoke() {
        CategoryFragment categoryFragment = this.fragment;
        // The destroyed flag turns a late call after teardown into a no-op, so the views are never
        // touched.
        if (!categoryFragment.destroyed) {
            FilterListAdapter filterListAdapter = categoryFragment.categoryAdapter;
            if (filterListAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                throw null;
            }
            RecyclerView recyclerView = categoryFragment.categoryList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                throw null;
            }
            filterListAdapter.scrollToCurrent(recyclerView);
            categoryFragment.selectSection(CategoryFragment.BrowseSection.CATEGORY);
        }
        return kotlin.Unit.INSTANCE;
    }
}
