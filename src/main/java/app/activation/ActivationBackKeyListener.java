/*
 * Handles the Back key for an activation dialog shown by ActivationActivity. On key down it
 * cancels the pending retry job, closes the dialog and cancels the takeover job. It then returns
 * focus to the retry button or to the first keypad key, depending on whether a stored code was
 * being validated. It consumes both halves of the Back press, so the dialog's own Back handling
 * never runs; other keys fall through.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import app.log.AppLog;
import kotlinx.coroutines.Job;

public final class ActivationBackKeyListener implements DialogInterface.OnKeyListener {
    public final ActivationActivity activity;

    public final Dialog dialog;

    public ActivationBackKeyListener(ActivationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        ActivationActivity this$0 = this.activity;
        Dialog dialog = this.dialog;
        int i2 = ActivationActivity.NONE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // Key code 4 is KEYCODE_BACK; returning false lets the dialog handle every other key
        // normally.
        if (i != 4) {
            return false;
        }
        // Action 0 is ACTION_DOWN, so the work runs once per press, while the matching ACTION_UP
        // is still consumed by the return below.
        if (keyEvent.getAction() == 0) {
            Job requestJob = this$0.retryJob;
            if (requestJob != null) {
                requestJob.cancel(null);
            }
            // Cleared after cancelling so the field no longer holds the cancelled job.
            this$0.retryJob = null;
            dialog.dismiss();
            this$0.cancelTakeoverJob();
            // When a stored code was being validated, focus goes to the retry button, which is
            // lateinit and throws if unset; otherwise it goes to keypad key_1.
            if (this$0.wasValidatingStored) {
                View view = this$0.retryButton;
                if (view != null) {
                    view.requestFocus();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                    throw null;
                }
            } else {
                ((Button) this$0.findViewById(com.elrenix.tvplayer.R.id.key_1)).requestFocus();
            }
            AppLog.INSTANCE.event("active_elsewhere_back_pressed source=key");
        }
        return true;
    }
}
