/*
 * Routes a click on the activation screen to one of two activity actions chosen by kind: 0 retries
 * the stored activation, and every other value deletes the last entered digit. One class serves
 * both buttons, so the kind passed at construction is the only thing that decides behaviour.
 */
package app.activation;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

// Click listener for the activation screen; kind selects retry (0) or delete.
public final class ActivationClickListener implements View.OnClickListener {
    /**
     * Only 0 is tested; any other value falls to the delete branch, so no kind is rejected.
     */
    public final int kind;
    public final ActivationActivity activity;

    public ActivationClickListener(ActivationActivity activationActivity, int i) {
        this.kind = i;
        this.activity = activationActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        ActivationActivity activationActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(activationActivity, "this$0");
                activationActivity.retryStoredActivation();
                return;
            default:
                int i3 = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(activationActivity, "this$0");
                activationActivity.deleteLastDigit();
                return;
        }
    }
}
