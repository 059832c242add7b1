/*
 * Key listener on the exit dialog's button that closes the dialog through
 * ExitDialogFactory.dismissAndFinish when the centre or Enter key is released.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

public final class ExitDialogKeyListener implements View.OnKeyListener {
    public final kotlin.jvm.internal.Ref.BooleanRef $exited;
    public final Dialog $dialog;
    public final androidx.fragment.app.FragmentActivity $activity;

    public ExitDialogKeyListener(kotlin.jvm.internal.Ref.BooleanRef booleanFlag, Dialog dialog, androidx.fragment.app.FragmentActivity fragmentActivity) {
        this.$exited = booleanFlag;
        this.$dialog = dialog;
        this.$activity = fragmentActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent event) {
        kotlin.jvm.internal.Ref.BooleanRef booleanFlag = this.$exited;
        Intrinsics.checkNotNullParameter(booleanFlag, "$exited");
        Dialog dialog = this.$dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        androidx.fragment.app.FragmentActivity fragmentActivity = this.$activity;
        Intrinsics.checkNotNullParameter(fragmentActivity, "$activity");
        // DPAD_CENTER or ENTER
        if (i != 23) {
            if (i != 66) {
                // Other keys return false and are left to the default handling.
                return false;
            }
        }
        // Only key-up (action 1) closes the dialog; the matching key-down also returns true, so
        // both halves of the press are consumed here and not passed on.
        if (event.getAction() == 1) {
            ExitDialogFactory.dismissAndFinish(booleanFlag, dialog, fragmentActivity);
        }
        return true;
    }
}
