/*
 * Scrolls the picking dialog's genre list so that its adapter's current entry is in view. The
 * dialog's genreAdapter and genreList must both be set before this runs, or a Kotlin
 * uninitialized-property exception is thrown. It keeps no state beyond the dialog reference.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class GenreListRefresher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PickingDialog dialog;

    public GenreListRefresher(PickingDialog pickingDialog) {
        super(0);
        this.dialog = pickingDialog;
    }

    @Override
    public final Object invoke() {
        PickingDialog dialog = this.dialog;
        FilterListAdapter filterListAdapter = dialog.genreAdapter;
        if (filterListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("genreAdapter");
            throw null;
        }
        RecyclerView recyclerView = dialog.genreList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("genreList");
            throw null;
        }
        filterListAdapter.scrollToCurrent(recyclerView);
        return kotlin.Unit.INSTANCE;
    }
}
