/*
 * Scrolls the picking dialog's year list so that its adapter's current entry is in view. The
 * dialog's yearAdapter and yearList must both be set before this runs, or a Kotlin
 * uninitialized-property exception is thrown. It keeps no state beyond the dialog reference.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class YearListRefresher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PickingDialog dialog;

    public YearListRefresher(PickingDialog pickingDialog) {
        super(0);
        this.dialog = pickingDialog;
    }

    @Override
    public final Object invoke() {
        PickingDialog dialog = this.dialog;
        FilterListAdapter filterListAdapter = dialog.yearAdapter;
        if (filterListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearAdapter");
            throw null;
        }
        RecyclerView recyclerView = dialog.yearList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearList");
            throw null;
        }
        filterListAdapter.scrollToCurrent(recyclerView);
        return kotlin.Unit.INSTANCE;
    }
}
