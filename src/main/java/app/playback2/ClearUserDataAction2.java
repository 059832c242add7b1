/*
 * Zero-argument Kotlin function that turns a clear-data response into a failed Result. It writes
 * that Result into a shared reference, and the caller reads the outcome from there after invoking
 * it.
 */
package app.playback2;

import com.elrenix.tvplayer.data.models.ClearDataResult;
import com.elrenix.tvplayer.data.models.ClearUserDataResponse;
import com.elrenix.tvplayer.data.models.SyncError;

/** Reports the response's error, if any, and stores a failed result. */
public final class ClearUserDataAction2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ClearUserDataResponse response;
    public final ClearDataRepository handler;
    public final kotlin.jvm.internal.Ref.ObjectRef<kotlin.Result<ClearDataResult>> result;

    public ClearUserDataAction2(
            ClearUserDataResponse response,
            ClearDataRepository handler,
            kotlin.jvm.internal.Ref.ObjectRef<kotlin.Result<ClearDataResult>> result) {
        super(0);
        this.response = response;
        this.handler = handler;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        // A null response is treated like a response with no error.
        SyncError error = response != null ? response.getError() : null;
        if (error != null) {
            // Logging happens only when an actual error is present. The failure below is stored
            // either way.
            ClearDataRepository.logSyncError(handler, error);
        }
        String code = error != null ? error.getCode() : null;
        // Missing fields fall back to defaults. For example, a null response yields code
        // "UNKNOWN", message "Clear failed" and retryAfter null.
        if (code == null) {
            code = "UNKNOWN";
        }
        String message = error != null ? error.getMessage() : null;
        if (message == null) {
            message = "Clear failed";
        }
        Long retryAfter = error != null ? error.getRetryAfter() : null;
        // The ClearFailure exception is wrapped as a Kotlin Result failure.
        kotlin.Result.Failure failure = (kotlin.Result.Failure) kotlin.ResultKt.createFailure(new ClearDataRepository.ClearFailure(code, message, retryAfter));
        // Each invocation overwrites the shared reference's element with the boxed failure.
        result.element = z3.ResultBox.box(failure);
        return kotlin.Unit.INSTANCE;
    }
}
