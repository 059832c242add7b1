/*
 * Starts playback of a captured URL, but only for the current epoch with an unchanged channel id.
 * It releases the fragment's player and then starts playback on the fragment. If either step
 * throws an Exception, it logs livetv_start_failed and calls handlePlaybackFailure with reason
 * "start" and the current playbackSource.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import com.elrenix.tvplayer.data.models.Channel;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class StartPlaybackAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Channel $channel;
    public final long $epoch;
    public final String $url;
    public final LiveTvFragment this$0;

    public StartPlaybackAction(LiveTvFragment liveTvFragment, long j, Channel channel, String str) {
        super(0);
        this.this$0 = liveTvFragment;
        this.$epoch = j;
        this.$channel = channel;
        this.$url = str;
    }

    @Override
    public final Object invoke() {
        LiveTvFragment liveTvFragment = this.this$0;
        if (LiveTvFragment.isCurrentEpoch(liveTvFragment, this.$epoch)) {
            String str = null;
            Channel channel = liveTvFragment.currentChannel;
            if (channel != null) {
                str = channel.getId();
            }
            // A null current channel matches only a captured channel whose id is also null, since
            // areEqual treats two nulls as equal.
            if (Intrinsics.areEqual(str, this.$channel.getId())) {
                try {
                    // If releasePlayer throws, startPlayback never runs and the failure path below
                    // takes over.
                    LiveTvFragment.releasePlayer(liveTvFragment);
                    LiveTvFragment.startPlayback(liveTvFragment, this.$url);
                } catch (Exception e) {
                    Log.w(liveTvFragment.logTag, "livetv_start_failed");
                    liveTvFragment.handlePlaybackFailure("start", liveTvFragment.playbackSource);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
