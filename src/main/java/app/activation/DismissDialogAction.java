/*
 * Runs when the active-elsewhere dialog is closed from its button. It stops pending retry and
 * takeover work, closes the dialog and returns focus to the screen the user was on.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

public final class DismissDialogAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ActivationActivity activity;
    public final Dialog dialog;

    public DismissDialogAction(ActivationActivity activityVar, Dialog dialog) {
        super(0);
        this.activity = activityVar;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        ActivationActivity activity = this.activity;
        // Cancelling and clearing retryJob before dismissing means no scheduled retry can fire
        // after the dialog is gone.
        kotlinx.coroutines.Job requestJob = activity.retryJob;
        if (requestJob != null) {
            requestJob.cancel(null);
        }
        activity.retryJob = null;
        this.dialog.dismiss();
        activity.cancelTakeoverJob();
        // Focus goes to the retry button when a stored code was being validated, and to the first
        // keypad key otherwise; a retry button that was never set throws.
        if (activity.wasValidatingStored) {
            View view = activity.retryButton;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                throw null;
            }
            view.requestFocus();
        } else {
            ((Button) activity.findViewById(R.id.key_1)).requestFocus();
        }
        i5.a_2.a.h("active_elsewhere_back_pressed source=button");
        return kotlin.Unit.INSTANCE;
    }
}
