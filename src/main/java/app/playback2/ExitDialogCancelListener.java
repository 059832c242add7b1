/*
 * Cancel listener for the exit dialog that hands the shared flag, the dialog and the activity to
 * ExitDialogFactory.dismissAndFinish, so cancelling closes the dialog the same way the button's
 * key listener does.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.DialogInterface;

public final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Flag shared with the dialog's key and click listeners; dismissAndFinish sets it, so only the
     * first close path to fire does any work.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef $exited;
    public final Dialog $dialog;
    public final androidx.fragment.app.FragmentActivity $activity;

    public ExitDialogCancelListener(kotlin.jvm.internal.Ref.BooleanRef booleanFlag, Dialog dialog, androidx.fragment.app.FragmentActivity fragmentActivity) {
        this.$exited = booleanFlag;
        this.$dialog = dialog;
        this.$activity = fragmentActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        kotlin.jvm.internal.Ref.BooleanRef booleanFlag = this.$exited;
        Intrinsics.checkNotNullParameter(booleanFlag, "$exited");
        Dialog dialog = this.$dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        androidx.fragment.app.FragmentActivity fragmentActivity = this.$activity;
        Intrinsics.checkNotNullParameter(fragmentActivity, "$activity");
        ExitDialogFactory.dismissAndFinish(booleanFlag, dialog, fragmentActivity);
    }
}
