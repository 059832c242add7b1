/*
 * Back action for the can't-connect dialog: it dismisses the dialog if the activity still holds
 * one, logs, then moves focus to the control that fits the current activation state, and returns
 * Unit as a no-argument Kotlin function.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

/** "Back" action of the can't-connect dialog; restores focus to the matching control. */
public final class ActivationCantConnectBack extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ActivationActivity this$0;

    public ActivationCantConnectBack(ActivationActivity activationActivity) {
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
        Log.w("ShowBoxActivation", "cant_connect_back");
        // A stored-code validation takes priority, so focus goes to retry even when a code is also
        // typed; a retryButton that was never assigned throws instead of being skipped.
        if (activationActivity.wasValidatingStored) {
            View view = activationActivity.retryButton;
            if (view != null) {
                view.requestFocus();
                return kotlin.Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("retryButton");
            throw null;
        }
        // With exactly 12 characters buffered, focus goes to activate, matching the length at
        // which the retry action submits; any other length falls back to the first keypad key.
        if (activationActivity.codeBuffer.length() == 12) {
            View view2 = activationActivity.activateButton;
            if (view2 != null) {
                view2.requestFocus();
                return kotlin.Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("activateButton");
            throw null;
        }
        ((Button) activationActivity.findViewById(com.elrenix.tvplayer.R.id.key_1)).requestFocus();
        return kotlin.Unit.INSTANCE;
    }
}
