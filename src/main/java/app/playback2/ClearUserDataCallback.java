/*
 * Records a failed outcome for a clear-data response. When a sync error was supplied, it is first
 * logged through the repository. Then a failed Result is stored in the shared holder. Its
 * exception message is "HTTP " plus the response status code, for example "HTTP 500".
 */
package app.playback2;

import com.elrenix.tvplayer.data.models.ClearDataResult;
import com.elrenix.tvplayer.data.models.ClearUserDataResponse;
import com.elrenix.tvplayer.data.models.SyncError;

import retrofit2.Response;

public final class ClearUserDataCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final SyncError $syncError;
    public final ClearDataRepository manager;
    public final kotlin.jvm.internal.Ref.ObjectRef<kotlin.Result<ClearDataResult>> $result;
    public final Response<ClearUserDataResponse> $response;

    public ClearUserDataCallback(SyncError $syncError, ClearDataRepository manager, kotlin.jvm.internal.Ref.ObjectRef<kotlin.Result<ClearDataResult>> $result, Response<ClearUserDataResponse> $response) {
        super(0);
        this.$syncError = $syncError;
        this.manager = manager;
        this.$result = $result;
        this.$response = $response;
    }

    @Override
    public final Object invoke() {
        SyncError syncError = this.$syncError;
        // The sync error is optional. When it is null, only the failure is recorded.
        if (syncError != null) {
            ClearDataRepository.logSyncError(this.manager, syncError);
        }

        kotlin.Result.Failure failure = (kotlin.Result.Failure) kotlin.ResultKt.createFailure(new Exception("HTTP " + this.$response.code()));
        // Overwrites whatever the shared holder held before, so the caller reads this failure
        // after invoking.
        this.$result.element = z3.ResultBox.box(failure);
        return kotlin.Unit.INSTANCE;
    }
}
