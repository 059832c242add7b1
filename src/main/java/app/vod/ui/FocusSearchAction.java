/*
 * Moves focus into the category fragment's search field and marks the SEARCH section as selected.
 */
package app.vod.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import kotlin.Unit;

public final class FocusSearchAction extends Lambda implements NullaryFunction {
    public final CategoryFragment fragment;

    public FocusSearchAction(CategoryFragment categoryFragment) {
        super(0);
        this.fragment = categoryFragment;
    }

    @Override
    public final Object invoke() {
        CategoryFragment categoryFragment = this.fragment;
        View view = categoryFragment.searchEditText;
        if (view != null) {
            view.requestFocus();
            // Focus is requested before the section is selected. If the field is unassigned, it
            // throws and the section is left unchanged.
            categoryFragment.selectSection(CategoryFragment.BrowseSection.SEARCH);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
        throw null;
    }
}
