/*
 * Keeps the suspended state of SettingsFragment.refreshDownloadUrl so that the method can continue
 * after it suspends. invokeSuspend stores the incoming result and calls back into that method with
 * this object.
 */
package app.settings;

import com.elrenix.tvplayer.data.models.AppUpdateInfo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.elrenix.tvplayer.ui.settings.SettingsFragment", f = "SettingsFragment.kt", l = {2357}, m = "refreshDownloadUrl")
public final class RefreshDownloadUrlContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    // Holds an update-info value across the suspension point.
    public AppUpdateInfo appUpdateInfo;
    public final SettingsFragment fragment;

    public RefreshDownloadUrlContinuation(SettingsFragment settingsFragment, Continuation<? super RefreshDownloadUrlContinuation> continuation) {
        super((Continuation) continuation);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Setting the sign bit of state marks this call as a resume, so refreshDownloadUrl
        // continues from its saved point instead of starting anew.
        this.state |= Integer.MIN_VALUE;
        return this.fragment.refreshDownloadUrl(this);
    }
}
