/*
 * Click handler for PickingDialog's letter list. It stores the tapped item's id as the dialog's
 * abc, rebuilds the letter list so the selection mark moves, and applies the filter at once, so
 * every letter tap notifies the dialog's listener.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;

public final class LetterSelectionHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PickingDialog owner;

    public LetterSelectionHandler(PickingDialog pickingDialog) {
        super(1);
        this.owner = pickingDialog;
    }

    @Override
    public final Object invoke(Object object) {
        PickingItem pickingItem = (PickingItem) object;
        Intrinsics.checkNotNullParameter(pickingItem, "item");
        PickingDialog pickingDialog = this.owner;
        pickingDialog.abc = pickingItem.id;
        pickingDialog.populateLetters();
        PickingDialog.applyFilter(pickingDialog);
        return kotlin.Unit.INSTANCE;
    }
}
