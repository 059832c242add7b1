/*
 * Dismiss listener for ActivationActivity dialogs. Besides clearing alertDialog, it stamps
 * lastDismissTime with SystemClock.elapsedRealtime and then runs a callback supplied by the
 * caller. The callback runs after both fields are updated, so it sees the new dismiss time and the
 * cleared reference.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.os.SystemClock;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import app.function.NullaryFunction;

/**
 * This clears alertDialog only if it still refers to the dialog that was dismissed.
 */
public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final ActivationActivity activity;

    public final NullaryFunction onDismissCallback;

    public DismissCallbackListener(ActivationActivity activity, NullaryFunction onDismiss) {
        this.activity = activity;
        this.onDismissCallback = onDismiss;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ActivationActivity this$0 = this.activity;
        NullaryFunction onDismiss = this.onDismissCallback;
        int i = ActivationActivity.NONE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(onDismiss, "$onDismiss");
        // Compared against the dialog the framework passes in, not a captured one.
        if (this$0.alertDialog == dialogInterface) {
            this$0.alertDialog = null;
        }
        this$0.lastDismissTime = SystemClock.elapsedRealtime();
        // Runs on every dismissal, whether or not alertDialog matched.
        onDismiss.invoke();
    }
}
