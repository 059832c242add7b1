/*
 * Dialog dismiss listener that resets the detail fragment's isDialogShowing flag.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final CinematicDetailFragment owner;

    public DismissListener(CinematicDetailFragment cinematicDetailFragment) {
        this.owner = cinematicDetailFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = CinematicDetailFragment.INITIAL_INDEX;
        CinematicDetailFragment cinematicDetailFragment = this.owner;
        Intrinsics.checkNotNullParameter(cinematicDetailFragment, "this$0");
        // onDismiss runs however the dialog was closed, so clearing the flag here keeps it in step
        // with the dialog's real state.
        cinematicDetailFragment.isDialogShowing = false;
    }
}
