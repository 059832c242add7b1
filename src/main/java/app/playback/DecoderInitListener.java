/*
 * ExoPlayer analytics listener that records the name of the video decoder chosen for a playback
 * session and asks the fragment to post decoder info. Events for a session that is no longer
 * active are ignored, so a late callback from an old player cannot overwrite the current name.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class DecoderInitListener implements AnalyticsListener {
    public final ExoPlayerPlaybackFragment fragment;
    public final int playerId;

    public DecoderInitListener(ExoPlayerPlaybackFragment exoPlayerPlaybackFragment, int i) {
        this.fragment = exoPlayerPlaybackFragment;
        this.playerId = i;
    }

    @Override // androidx.media3.exoplayer.analytics.AnalyticsListener
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long j, long j2) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        Intrinsics.checkNotNullParameter(decoderName, "decoderName");
        ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = this.fragment;
        if (!exoPlayerPlaybackFragment.isSessionActive(this.playerId)) {
            return;
        }
        exoPlayerPlaybackFragment.decoderName = decoderName;
        exoPlayerPlaybackFragment.postDecoderInfo();
    }
}
