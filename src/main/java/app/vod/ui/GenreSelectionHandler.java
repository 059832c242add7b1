/*
 * Stores a picked item's id in the dialog's year field, then rebuilds the year list with
 * populateYears before applying the dialog's filter. A null item fails the parameter check before
 * any field changes.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;

public final class GenreSelectionHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PickingDialog dialog;

    public GenreSelectionHandler(PickingDialog pickingDialog) {
        super(1);
        this.dialog = pickingDialog;
    }

    @Override
    public final Object invoke(Object o) {
        PickingItem pickingItem = (PickingItem) o;
        Intrinsics.checkNotNullParameter(pickingItem, "item");
        String id = pickingItem.id;
        PickingDialog dialog = this.dialog;
        dialog.year = id;
        dialog.populateYears();
        PickingDialog.applyFilter(dialog);
        return kotlin.Unit.INSTANCE;
    }
}
