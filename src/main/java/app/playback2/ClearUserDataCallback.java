package app.playback2;

import com.elrenix.tvplayer.data.models.ClearDataResult;
import com.elrenix.tvplayer.data.models.ClearUserDataResponse;
import com.elrenix.tvplayer.data.models.SyncError;

import retrofit2.Response;

public final class ClearUserDataCallback extends m4.l_2 implements l4.a_2 {
    public final SyncError $syncError;
    public final ClearDataRepository manager;
    public final m4.s_2<z3.f_2<ClearDataResult>> $result;
    public final Response<ClearUserDataResponse> $response;

    public ClearUserDataCallback(SyncError $syncError, ClearDataRepository manager, m4.s_2<z3.f_2<ClearDataResult>> $result, Response<ClearUserDataResponse> $response) {
        super(0);
        this.$syncError = $syncError;
        this.manager = manager;
        this.$result = $result;
        this.$response = $response;
    }

    @Override
    public final Object invoke() {
        SyncError syncError = this.$syncError;
        // The error is logged only when present. The result is a failure either way.
        if (syncError != null) {
            ClearDataRepository.logSyncError(this.manager, syncError);
        }

        // The message carries only the status code, e.g. "HTTP 500", and none of the response
        // body.
        z3.f_2.a_2 failure = z3.g_2.a(new Exception("HTTP " + this.$response.code()));
        this.$result.d = new z3.f_2<>(failure);
        return z3.l_2.a;
    }
}
