/*
 * Run from the takeover confirm button, it picks the code source from the activity's
 * wasValidatingStored flag. When the flag is set, the code comes from activationPreferences and is
 * sent with false; otherwise the typed buffer is sent with true. Before either path runs,
 * pendingStoredCode is set from the device description of info, or to null.
 */
package app.activation;

import android.app.Dialog;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Job;
import app.function.NullaryFunction;
import app.playback2.ActivationManager;
import kotlin.Unit;
import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.HolderInfo;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

// Confirms the takeover: cancels pending work, dismisses the dialog, then
// re-submits either the stored activation code or the freshly typed
// 12-character code (formatted as XXXX-XXXX-XXXX) with takeover forced.
// Falls back to the entry UI when there is no usable code.
public final class TakeoverAttemptAction extends Lambda implements NullaryFunction {
    public final ActivationActivity activity;
    public final Dialog dialog;
    public final HolderInfo info;

    public TakeoverAttemptAction(ActivationActivity activity, Dialog dialog, HolderInfo info) {
        super(0);
        this.activity = activity;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public final Object invoke() {
        ActivationActivity activity = this.activity;
        // Cancelling and nulling retryJob, then cancelling the takeover job, comes before any new
        // request so an older pending request is told to stop first.
        Job requestJob = activity.retryJob;
        if (requestJob != null) {
            requestJob.cancel(null);
        }
        activity.retryJob = null;
        this.dialog.dismiss();
        activity.cancelTakeoverJob();
        HolderInfo holderInfo = this.info;
        // Overwritten on every run, so a null info clears any value left from an earlier attempt.
        activity.pendingStoredCode = holderInfo != null ? activity.describeDevice(holderInfo) : null;
        if (activity.wasValidatingStored) {
            ActivationManager activationManager = activity.activationPreferences;
            if (activationManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activationPreferences");
                throw null;
            }
            String activationCode = activationManager.getActivationCode();
            // A null or empty stored code cannot be sent, so the user goes back to the keypad with
            // focus on key_1.
            if (activationCode == null || activationCode.length() == 0) {
                activity.showEntryUi();
                activity.findViewById(R.id.key_1).requestFocus();
            } else {
                // The log line records only which source was used, not the code.
                Log.w("ShowBoxSession", "takeover_attempt source=stored");
                activity.getViewModel().activateTakeover(activationCode, false);
            }
        } else {
            StringBuilder sb = activity.codeBuffer;
            String sb2 = sb.toString();
            Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
            // Any length other than 12, shorter or longer, goes back to the keypad instead.
            if (sb2.length() == 12) {
                String substring = sb2.substring(0, 4);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                String substring2 = sb2.substring(4, 8);
                Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
                String substring3 = sb2.substring(8, 12);
                Intrinsics.checkNotNullExpressionValue(substring3, "substring(...)");
                // Example: a buffer of ABCD1234WXYZ is sent as ABCD-1234-WXYZ.
                String str = substring + "-" + substring2 + "-" + substring3;
                Log.w("ShowBoxSession", "takeover_attempt source=fresh");
                activity.getViewModel().activateTakeover(str, true);
            } else {
                activity.showEntryUi();
                activity.findViewById(R.id.key_1).requestFocus();
            }
        }
        return Unit.INSTANCE;
    }
}
