package app.network;

import okhttp3.Call;

// Cancels the HTTP call when the awaiting coroutine is cancelled.
public final class CallCancelHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Call call;

    public CallCancelHandler(Call call) {
        super(1);
        this.call = call;
    }

    /**
     * The argument is ignored. OkHttp accepts cancel on a call that is already finished or
     * cancelled.
     */
    @Override
    public final Object invoke(Object p0) {
        this.call.cancel();
        return kotlin.Unit.INSTANCE;
    }
}
