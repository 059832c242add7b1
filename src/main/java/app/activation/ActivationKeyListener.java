/*
 * Adds keyboard and remote support to the activation screen's retry and delete controls. Keys 23
 * (DPAD center) and 66 (Enter) are claimed on both press and release, but the action runs only on
 * release (action 1), so one press fires once. Kind 0 retries the stored activation; any other
 * kind deletes the last digit.
 */
package app.activation;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

// Consumes DPAD center / Enter and acts on key-up; kind selects retry (0) or delete.
public final class ActivationKeyListener implements View.OnKeyListener {
    public final int kind;
    public final ActivationActivity activity;

    public ActivationKeyListener(ActivationActivity activationActivity, int i) {
        this.kind = i;
        this.activity = activationActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int i2 = this.kind;
        ActivationActivity activationActivity = this.activity;
        switch (i2) {
            case 0:
                int i3 = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(activationActivity, "this$0");
                // Returning true for the press as well consumes it, so the view's own handling of
                // these keys does not also run; other keys return false and keep their normal
                // navigation.
                if (i == 23 || i == 66) {
                    if (keyEvent.getAction() == 1) {
                        activationActivity.retryStoredActivation();
                    }
                    return true;
                }
                return false;
            default:
                int i4 = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(activationActivity, "this$0");
                if (i == 23 || i == 66) {
                    if (keyEvent.getAction() == 1) {
                        activationActivity.deleteLastDigit();
                    }
                    return true;
                }
                return false;
        }
    }
}
