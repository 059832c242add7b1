/*
 * Scrolls the picking dialog's letter list so its current entry is in view, using the letter
 * adapter's scrollToCurrent.
 */
package app.vod.ui;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import kotlin.Unit;

public final class LetterRefreshAction extends Lambda implements NullaryFunction {
    public final PickingDialog dialog;

    public LetterRefreshAction(PickingDialog pickingDialog) {
        super(0);
        this.dialog = pickingDialog;
    }

    @Override
    public final Object invoke() {
        PickingDialog pickingDialog = this.dialog;
        FilterListAdapter filterListAdapter = pickingDialog.letterAdapter;
        // The adapter is checked before the list. If either is unassigned, it throws and nothing
        // scrolls.
        if (filterListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("letterAdapter");
            throw null;
        }
        RecyclerView recyclerView = pickingDialog.letterList;
        if (recyclerView != null) {
            filterListAdapter.scrollToCurrent(recyclerView);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("letterList");
        throw null;
    }
}
