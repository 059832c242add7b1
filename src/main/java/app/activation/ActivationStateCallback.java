/*
 * Switches the activation screen between its two modes and places focus for remote navigation:
 * with retry set it shows the stored-code view and focuses retry, otherwise it shows the keypad
 * with focus on its first key. The flag is fixed at construction, so each instance always takes
 * the same branch.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.Button;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

/** Shows either the stored-code view with the retry button or the code entry keypad. */
public final class ActivationStateCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final boolean $retry;
    public final ActivationActivity this$0;

    public ActivationStateCallback(ActivationActivity activationActivity, boolean retry) {
        super(0);
        this.$retry = retry;
        this.this$0 = activationActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (this.$retry) {
            ActivationActivity activationActivity = this.this$0;
            int none = ActivationActivity.NONE;
            activationActivity.showStoredCodeView();
            View view = activationActivity.retryButton;
            if (view != null) {
                view.requestFocus();
                return kotlin.Unit.INSTANCE;
            }
            // Reaching here means retryButton was never assigned; the helper throws, so the throw
            // null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("retryButton");
            throw null;
        }
        ActivationActivity activationActivity2 = this.this$0;
        int none2 = ActivationActivity.NONE;
        activationActivity2.showEntryUi();
        ((Button) activationActivity2.findViewById(com.elrenix.tvplayer.R.id.key_1)).requestFocus();
        return kotlin.Unit.INSTANCE;
    }
}
