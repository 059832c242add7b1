/*
 * isRecovering reads the latched flag on the RecoveryController singleton. recoveryError logs a
 * warning naming the action and wraps a RecoveryInProgressException for it in an
 * OperationResult.Failure, which a caller can return in place of running the operation.
 */
package app.vod;

import android.util.Log;

import app.network.RecoveryController;
import app.playback2.OperationResult;

/** Guards Stalker VOD operations while a session recovery is in progress. */
public final class StalkerRecovery {
    public static final boolean isRecovering() {
        RecoveryController.INSTANCE.getClass();
        return RecoveryController.latched.get();
    }

    public static final <T> OperationResult.Failure<T> recoveryError(String action) {
        Log.w("ShowBoxRecovery", "js_null_during_pending_redirect action=".concat(action));
        return new OperationResult.Failure(new RecoveryInProgressException(action));
    }
}
