/*
 * Zero-argument lambda that stores the response's data, boxed as a kotlin.Result, into the shared
 * ObjectRef and returns Unit. Code that runs it therefore reads the outcome from that reference
 * and not from the return value.
 */
package app.playback2;

import com.elrenix.tvplayer.data.models.ClearDataResult;
import com.elrenix.tvplayer.data.models.ClearUserDataResponse;

public final class ClearUserDataAction extends kotlin.jvm.internal.Lambda
        implements kotlin.jvm.functions.Function0 {

    public ClearUserDataAction(final kotlin.jvm.internal.Ref.ObjectRef<kotlin.Result<ClearDataResult>> result, final ClearUserDataResponse response) {
        super(0);
        this.result = result;
        this.response = response;
    }

    /**
     * Shared holder that invoke writes to; each call overwrites its element.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef<kotlin.Result<ClearDataResult>> result;

    public final ClearUserDataResponse response;

    @Override
    public final Object invoke() {
        result.element = z3.ResultBox.box(response.getData());
        return kotlin.Unit.INSTANCE;
    }

}
