/*
 * Dismiss listener that clears an owner's reference to a dialog once that dialog closes. Kind 0
 * records the dismiss time on ActivationActivity and nulls its alertDialog. Any other kind marks a
 * VodRowViewFragment as no longer showing a dialog and nulls its dialog field. In both cases the
 * field is cleared only while it still holds the dialog captured at construction.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import app.vod.ui.VodRowViewFragment;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;

    public final Object target;

    public final Dialog dialog;

    /**
     * Arguments arrive as target, dialog, then kind, which differs from the field order.
     */
    public DialogDismissHandler(Object obj, Dialog dialog, int i) {
        this.kind = i;
        this.target = obj;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        Dialog dialog = this.dialog;
        Object obj = this.target;
        switch (i) {
            case 0:
                ActivationActivity this$0 = (ActivationActivity) obj;
                int i3 = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // The time is taken before the identity check, so it is recorded even when a newer
                // dialog has replaced alertDialog.
                this$0.lastDismissTime = SystemClock.elapsedRealtime();
                // Identity comparison: if another dialog was shown after this one, alertDialog
                // points to the newer dialog and is left alone.
                if (this$0.alertDialog == dialog) {
                    this$0.alertDialog = null;
                    return;
                }
                return;
            default:
                VodRowViewFragment this_onDismissListener = (VodRowViewFragment) obj;
                int i4 = VodRowViewFragment.initialValue;
                Intrinsics.checkNotNullParameter(this_onDismissListener, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // isDialogShowing is cleared on every dismissal, even when dialog now refers to a
                // newer dialog.
                this_onDismissListener.isDialogShowing = false;
                if (this_onDismissListener.dialog == dialog) {
                    this_onDismissListener.dialog = null;
                    return;
                }
                return;
        }
    }
}
