/*
 * Applies a genre picked in the picking dialog: it stores the item's id and display text as the
 * dialog's genre, rebuilds the genre list, and then applies the filter.
 */
package app.vod.ui;

import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import kotlin.Unit;

public final class SelectItemHandler extends Lambda implements UnaryFunction {
    public final PickingDialog dialog;

    public SelectItemHandler(PickingDialog pickingDialog) {
        super(1);
        this.dialog = pickingDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        PickingItem pickingItem = (PickingItem) obj;
        PickingDialog pickingDialog = this.dialog;
        pickingDialog.genreId = pickingItem.id;
        pickingDialog.genreName = pickingItem.displayText;
        // Genres are repopulated before the filter is applied, so the list reflects the new
        // selection first.
        pickingDialog.populateGenres();
        PickingDialog.applyFilter(pickingDialog);
        return Unit.INSTANCE;
    }
}
