package app.activation;

import com.elrenix.tvplayer.data.models.AppUpdateInfo;

@f4.e_2(c = "com.elrenix.tvplayer.ui.activation.ForceUpdateHelper", f = "ForceUpdateHelper.kt", l = 998, m = "refreshDownloadUrl")
public final class RefreshDownloadUrlContinuation extends f4.c_2 {
    public AppUpdateInfo updateInfo;
    public Object result;
    public int label;
    public final ForceUpdateHelper owner;

    public RefreshDownloadUrlContinuation(ForceUpdateHelper forceUpdateHelper, d4.d_2<? super RefreshDownloadUrlContinuation> continuation) {
        super((d4.d_2) continuation);
        this.owner = forceUpdateHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Store the result and set label's top bit, then re-enter refreshDownloadUrl with this
        // object and a null update info.
        this.label |= Integer.MIN_VALUE;
        return ForceUpdateHelper.refreshDownloadUrl(this.owner, null, this);
    }
}
