/*
 * Carries one of two deferred UI resets for the activation screen, picked by kind when the
 * runnable is built, so it can be posted to a Handler or View and run later.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

/** Runnable posted by the activation screen; {@code kind} selects the action. */
public final class ActivationRunnable implements Runnable {
    public final int kind;
    public final ActivationActivity activity;

    public ActivationRunnable(ActivationActivity activationActivity, int kind) {
        this.kind = kind;
        this.activity = activationActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        ActivationActivity activationActivity = this.activity;
        // Kind 0 releases the backspace button's pressed state and throws if backspaceButton was
        // never assigned; every other kind clears portalDialogRequested.
        switch (kind) {
            case 0:
                int none = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(activationActivity, "this$0");
                View backspaceButton = activationActivity.backspaceButton;
                if (backspaceButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backspaceButton");
                    throw null;
                }
                // setPressed(false) changes only the pressed display state and fires no click.
                backspaceButton.setPressed(false);
                return;
            default:
                Intrinsics.checkNotNullParameter(activationActivity, "this$0");
                activationActivity.portalDialogRequested = false;
                return;
        }
    }
}
