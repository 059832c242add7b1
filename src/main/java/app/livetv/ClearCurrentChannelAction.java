/*
 * Deferred action that reloads a captured channel on a LiveTvFragment. It acts only if the
 * captured epoch is still current and the fragment's current channel has the same id. Otherwise it
 * does nothing, so a callback queued before a channel switch has no effect.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.Channel;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class ClearCurrentChannelAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Channel $channel;
    public final long $epoch;
    public final LiveTvFragment this$0;

    public ClearCurrentChannelAction(LiveTvFragment liveTvFragment, long j, Channel channel) {
        super(0);
        this.this$0 = liveTvFragment;
        this.$epoch = j;
        this.$channel = channel;
    }

    @Override
    public final Object invoke() {
        LiveTvFragment liveTvFragment = this.this$0;
        if (LiveTvFragment.isCurrentEpoch(liveTvFragment, this.$epoch)) {
            Channel channel = liveTvFragment.currentChannel;
            String currentId = channel != null ? channel.getId() : null;
            // Intrinsics.areEqual treats two nulls as equal. So when there is no current channel,
            // a captured channel whose getId is null still passes and is reloaded.
            if (Intrinsics.areEqual(currentId, this.$channel.getId())) {
                liveTvFragment.reloadChannel(this.$channel);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
