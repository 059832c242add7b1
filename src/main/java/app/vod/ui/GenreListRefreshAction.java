/*
 * Scrolls the picking dialog's genre list so its current entry is in view, by handing the list to
 * the genre adapter's scrollToCurrent.
 */
package app.vod.ui;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import kotlin.Unit;

public final class GenreListRefreshAction extends Lambda implements NullaryFunction {
    public final PickingDialog dialog;

    public GenreListRefreshAction(PickingDialog pickingDialog) {
        super(0);
        this.dialog = pickingDialog;
    }

    @Override
    public final Object invoke() {
        PickingDialog pickingDialog = this.dialog;
        FilterListAdapter filterListAdapter = pickingDialog.genreAdapter;
        // Both the adapter and the list must already be assigned. Either one missing throws before
        // any scrolling happens.
        if (filterListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("genreAdapter");
            throw null;
        }
        RecyclerView recyclerView = pickingDialog.genreList;
        if (recyclerView != null) {
            filterListAdapter.scrollToCurrent(recyclerView);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("genreList");
        throw null;
    }
}
