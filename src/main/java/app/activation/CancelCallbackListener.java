/*
 * Adapts the can't-connect back action to a dialog cancel listener, so cancelling the dialog runs
 * the same dismiss-and-refocus logic as its back action.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

/** Runs the dialog's back action when it is cancelled. */
public final class CancelCallbackListener implements DialogInterface.OnCancelListener {
    public final kotlin.jvm.functions.Function0 callback;

    /**
     * Only an ActivationCantConnectBack is accepted, though it is stored as a plain Function0.
     */
    public CancelCallbackListener(ActivationCantConnectBack onBack) {
        this.callback = onBack;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        int none = ActivationActivity.NONE;
        kotlin.jvm.functions.Function0 callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$onBack");
        callback.invoke();
    }
}
