/*
 * Zero-argument action that moves focus into the category fragment's search field and then marks
 * SEARCH as the selected section. It throws an uninitialised-property exception if searchEditText
 * has not been set.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class SearchFocusAction2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final CategoryFragment fragment;

    public SearchFocusAction2(CategoryFragment categoryFragment) {
        super(0);
        this.fragment = categoryFragment;
    }

    @Override
    public final Object invoke() {
        CategoryFragment categoryFragment = this.fragment;
        View view = categoryFragment.searchEditText;
        if (view != null) {
            view.requestFocus();
            categoryFragment.selectSection(CategoryFragment.BrowseSection.SEARCH);
            return kotlin.Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
        throw null;
    }
}
