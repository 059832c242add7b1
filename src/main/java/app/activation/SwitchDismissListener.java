/*
 * Dismiss listener that resets state on one of two targets when a dialog closes, chosen by kind.
 * Kind 0 clears the activation screen's can't-connect dialog reference and stamps the dismiss
 * time. Any other kind clears isFocusPending on a SelectionListFragment.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.os.SystemClock;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;

/** Dismiss listener shared by several screens; {@code kind} selects the behaviour for the captured {@code target}. */
public final class SwitchDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public SwitchDismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ActivationActivity activationActivity = (ActivationActivity) this.target;
                int none = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(activationActivity, "this$0");
                // With cantConnectDialog nulled, the back and retry actions skip their dismiss
                // call once this dialog has closed.
                activationActivity.cantConnectDialog = null;
                // elapsedRealtime is monotonic and keeps counting during sleep, so comparisons
                // with lastDismissTime ignore wall-clock changes.
                activationActivity.lastDismissTime = SystemClock.elapsedRealtime();
                return;
            default:
                SelectionListFragment selectionListFragment = (SelectionListFragment) this.target;
                int defaultIndex = SelectionListFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(selectionListFragment, "this$0");
                selectionListFragment.isFocusPending = false;
                return;
        }
    }
}
