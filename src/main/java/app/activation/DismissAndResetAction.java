/*
 * Restarts submission from a dialog button. The order matters: the retry job is cancelled and
 * cleared and the takeover job cancelled before submitEnteredCode runs, so the earlier attempt's
 * jobs have already been asked to stop when the new submission starts.
 */
package app.activation;

import android.app.Dialog;

import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Job;
import app.function.NullaryFunction;
import kotlin.Unit;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

// Cancels pending work, dismisses the dialog and submits the entered code again.
public final class DismissAndResetAction extends Lambda implements NullaryFunction {
    public final ActivationActivity activity;
    public final Dialog dialog;

    public DismissAndResetAction(ActivationActivity activity, Dialog dialog) {
        super(0);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        ActivationActivity activity = this.activity;
        Job requestJob = activity.retryJob;
        if (requestJob != null) {
            requestJob.cancel(null);
        }
        // Clearing the field after cancelling means a later read of retryJob sees null.
        activity.retryJob = null;
        this.dialog.dismiss();
        activity.cancelTakeoverJob();
        ActivationActivity.submitEnteredCode(activity);
        return Unit.INSTANCE;
    }
}
