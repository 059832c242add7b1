/*
 * Holds the suspended state of ForceUpdateHelper.refreshDownloadUrl between suspension points: the
 * update info, the last result and the resume label.
 */
package app.activation;

import com.elrenix.tvplayer.data.models.AppUpdateInfo;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.activation.ForceUpdateHelper", f = "ForceUpdateHelper.kt", l = 998, m = "refreshDownloadUrl")
public final class RefreshDownloadUrlContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AppUpdateInfo updateInfo;
    public Object result;
    public int label;
    public final ForceUpdateHelper owner;

    public RefreshDownloadUrlContinuation(ForceUpdateHelper forceUpdateHelper, kotlin.coroutines.Continuation<? super RefreshDownloadUrlContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.owner = forceUpdateHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label, as Kotlin coroutines conventionally do, tells
        // refreshDownloadUrl that it is resuming with this continuation and not starting a fresh
        // call.
        this.label |= Integer.MIN_VALUE;
        return ForceUpdateHelper.refreshDownloadUrl(this.owner, null, this);
    }
}
