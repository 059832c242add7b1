/*
 * Try-again action for the can't-connect dialog: it dismisses the dialog if still held, logs, then
 * repeats the failed step, using the same state checks in the same order as the back action.
 */
package app.activation;

import android.app.Dialog;
import android.util.Log;
import android.widget.Button;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

/** "Try again" action of the can't-connect dialog. */
public final class ActivationCantConnectRetry extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ActivationActivity this$0;

    public ActivationCantConnectRetry(ActivationActivity activationActivity) {
        super(0);
        this.this$0 = activationActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ActivationActivity activationActivity = this.this$0;
        Dialog dialog = activationActivity.cantConnectDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Log.w("ShowBoxActivation", "cant_connect_try_again");
        // A stored-code validation is retried first; otherwise a 12-character buffer is
        // resubmitted, and any other length reopens the keypad with focus on its first key.
        if (activationActivity.wasValidatingStored) {
            activationActivity.retryStoredActivation();
        } else if (activationActivity.codeBuffer.length() == 12) {
            activationActivity.submitCode();
        } else {
            activationActivity.showEntryUi();
            ((Button) activationActivity.findViewById(com.elrenix.tvplayer.R.id.key_1)).requestFocus();
        }
        return kotlin.Unit.INSTANCE;
    }
}
