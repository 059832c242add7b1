/*
 * Moves focus to the category fragment's search field, then marks SEARCH as the selected browse
 * section. The field must be initialized first, or a Kotlin uninitialized-property exception is
 * thrown.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class SearchFocusAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final CategoryFragment fragment;

    public SearchFocusAction(CategoryFragment categoryFragment) {
        super(0);
        this.fragment = categoryFragment;
    }

    @Override
    public final Object invoke() {
        View view = this.fragment.searchEditText;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
            throw null;
        }
        view.requestFocus();
        this.fragment.selectSection(CategoryFragment.BrowseSection.SEARCH);
        return kotlin.Unit.INSTANCE;
    }
}
