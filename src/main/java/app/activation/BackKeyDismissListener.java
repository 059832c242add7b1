/*
 * Closes a dialog when the Back key is pressed and then runs the FocusRestoreAction passed in.
 * Every Back event is consumed, so the dialog's default Back handling never also runs.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    public final Dialog dialog;
    public final kotlin.jvm.functions.Function0 onCancelRestore;

    public BackKeyDismissListener(Dialog dialog, FocusRestoreAction focusRestoreAction) {
        this.dialog = dialog;
        this.onCancelRestore = focusRestoreAction;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        Dialog dialog = this.dialog;
        kotlin.jvm.functions.Function0 onCancelRestore = this.onCancelRestore;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(onCancelRestore, "$onCancelRestore");
        // 4 is KeyEvent.KEYCODE_BACK; any other key returns false and is left to normal dialog
        // handling.
        if (i != 4) {
            return false;
        }
        // Acts only on ACTION_DOWN (0) but still returns true for the release, so the up event
        // cannot dismiss or restore a second time.
        if (keyEvent.getAction() == 0) {
            dialog.dismiss();
            onCancelRestore.invoke();
        }
        return true;
    }
}
