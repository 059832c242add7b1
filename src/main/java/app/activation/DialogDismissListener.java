/*
 * When a dialog is dismissed, clears the activity's activeElsewhereDialog reference, but only if
 * that reference still points at this same dialog.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.DialogInterface;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ActivationActivity activity;
    public final Dialog dialog;

    public DialogDismissListener(ActivationActivity activityVar, Dialog dialog) {
        this.activity = activityVar;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ActivationActivity activity = this.activity;
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // The identity check stops a newer dialog, shown after this one, from being forgotten when
        // the old one finishes dismissing.
        if (activity.activeElsewhereDialog == dialog) {
            activity.activeElsewhereDialog = null;
        }
    }
}
