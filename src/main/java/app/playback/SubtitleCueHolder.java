/*
 * Holds what onCues in PlayerEventListener needs to show subtitle cues after a delay: the target
 * view, a main-thread Handler to post on, the delay in milliseconds and the still-pending task to
 * cancel.
 */
package app.playback;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.ui.SubtitleView;

@UnstableApi
public final class SubtitleCueHolder {

    @NonNull
    public final SubtitleView subtitleView;

    public final Handler handler;

    public long delayMillis;

    @Nullable
    public Runnable pendingCuesTask;

    public SubtitleCueHolder(@NonNull SubtitleView subtitleView) {
        this.subtitleView = subtitleView;
        this.handler = new Handler(Looper.getMainLooper());
    }

}
