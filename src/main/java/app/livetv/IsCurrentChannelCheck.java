/*
 * Returns Boolean true only when the captured epoch is still current for the fragment and the
 * fragment's current channel has the same id as the captured one. Every other case, including a
 * stale epoch, returns false.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.Channel;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class IsCurrentChannelCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Channel $channel;
    public final long $epoch;
    public final LiveTvFragment this$0;

    public IsCurrentChannelCheck(LiveTvFragment liveTvFragment, long j, Channel channel) {
        super(0);
        this.this$0 = liveTvFragment;
        this.$epoch = j;
        this.$channel = channel;
    }

    @Override
    public final Object invoke() {
        boolean z;
        LiveTvFragment liveTvFragment = this.this$0;
        if (LiveTvFragment.isCurrentEpoch(liveTvFragment, this.$epoch)) {
            String str = null;
            Channel channel = liveTvFragment.currentChannel;
            if (channel != null) {
                str = channel.getId();
            }
            // With no current channel the left side is null, and it matches only a captured
            // channel whose id is also null.
            if (Intrinsics.areEqual(str, this.$channel.getId())) {
                z = true;
                return Boolean.valueOf(z);
            }
        }
        z = false;
        return Boolean.valueOf(z);
    }
}
