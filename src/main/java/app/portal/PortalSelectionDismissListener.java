/*
 * Dismiss handler that tears down the portal selection dialog's background work and hides the soft
 * keyboard. It cancels the probe coroutine scope and the status animator, unregisters the
 * lifecycle observer if an owner was given, and clears the BillingPortalProbe cache. It then picks
 * a window token and passes it to PortalUtils.hideSoftInput. The caller's onDismiss callback runs
 * last, after all of this cleanup.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.elrenix.tvplayer.api.BillingPortalProbe;

public final class PortalSelectionDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Scope that runs the dialog's probes; it is cancelled without a cause when the dialog is
     * dismissed.
     */
    public final kotlinx.coroutines.CoroutineScope $probeScope;
    public final ObjectAnimator $animator;
    public final EditText $backupEditText;
    public final Dialog $dialog;
    public final Context $context;
    /**
     * May be null; in that case no observer removal is attempted.
     */
    public final LifecycleOwner $lifecycleOwner;
    public final androidx.lifecycle.LifecycleObserver $lifecycleObserver;
    /**
     * Window token saved earlier from the backup field, used once the field is detached and
     * reports no token of its own.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef $lastCapturedBackupToken;
    /**
     * Optional callback; when it is null, nothing runs after cleanup.
     */
    public final kotlin.jvm.functions.Function0 $onDismiss;

    public PortalSelectionDismissListener(kotlinx.coroutines.CoroutineScope coroutineScope, ObjectAnimator objectAnimator, LifecycleOwner lifecycleOwner, LiveStatusObserver lifecycleObserver, EditText editText, kotlin.jvm.internal.Ref.ObjectRef lastCapturedBackupToken, Dialog dialog, Context context, kotlin.jvm.functions.Function0 onDismiss) {
        this.$probeScope = coroutineScope;
        this.$animator = objectAnimator;
        this.$lifecycleOwner = lifecycleOwner;
        this.$lifecycleObserver = lifecycleObserver;
        this.$backupEditText = editText;
        this.$lastCapturedBackupToken = lastCapturedBackupToken;
        this.$dialog = dialog;
        this.$context = context;
        this.$onDismiss = onDismiss;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        kotlinx.coroutines.CoroutineScope coroutineScope = this.$probeScope;
        Intrinsics.checkNotNullParameter(coroutineScope, "$probeScope");
        androidx.lifecycle.LifecycleObserver lifecycleObserver = this.$lifecycleObserver;
        Intrinsics.checkNotNullParameter(lifecycleObserver, "$lifecycleObserver");
        View view = this.$backupEditText;
        Intrinsics.checkNotNullParameter(view, "$backupEditText");
        kotlin.jvm.internal.Ref.ObjectRef tokenRef = this.$lastCapturedBackupToken;
        Intrinsics.checkNotNullParameter(tokenRef, "$lastCapturedBackupToken");
        Dialog dialog = this.$dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Context context = this.$context;
        Intrinsics.checkNotNullParameter(context, "$context");
        // Cancelled before anything else, so no probe in this scope keeps running through the rest
        // of the teardown.
        kotlinx.coroutines.CoroutineScopeKt.cancel(coroutineScope, null);
        this.$animator.cancel();
        LifecycleOwner lifecycleOwner = this.$lifecycleOwner;
        if (lifecycleOwner != null) {
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(lifecycleObserver);
            }
        }
        // Drops cached probe results so they are not kept past this dialog.
        BillingPortalProbe.INSTANCE.invalidateCache();
        // Window token for hiding the keyboard: live field, then the captured one, then the dialog's decor view.
        IBinder windowToken = view.getWindowToken();
        kotlin.Pair pair;
        // A field still attached to a window gives the preferred token; once the field is detached
        // it returns null.
        if (windowToken != null) {
            pair = new kotlin.Pair(windowToken, "live");
        } else if (tokenRef.element != null) {
            pair = new kotlin.Pair(tokenRef.element, "captured");
        } else {
            Window window = dialog.getWindow();
            View decorView = window == null ? null : window.getDecorView();
            IBinder decorToken = decorView == null ? null : decorView.getWindowToken();
            if (decorToken != null) {
                Window window2 = dialog.getWindow();
                View decorView2 = window2 == null ? null : window2.getDecorView();
                pair = new kotlin.Pair(decorView2 != null ? decorView2.getWindowToken() : null, "decor");
            } else {
                // With no token from any source, hideSoftInput is still called with null, and the
                // label records which case was taken.
                pair = new kotlin.Pair(null, "none");
            }
        }
        IBinder token = (IBinder) pair.getFirst();
        String tokenSource = (String) pair.getSecond();
        // The log line names only the token source (live, captured, decor or none), never the
        // token itself.
        Log.w("ShowBoxActivation", "portal_selection_ime_hide token=" + tokenSource);
        PortalUtils.hideSoftInput(context, token);
        kotlin.jvm.functions.Function0 onDismiss = this.$onDismiss;
        if (onDismiss != null) {
            onDismiss.invoke();
        }
    }
}
