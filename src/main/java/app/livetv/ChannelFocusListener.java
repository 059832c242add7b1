/*
 * Records which channel has focus: each focus callback stores the channel's id in the fragment's
 * focusedChannelId and logs the channel name, leaving selection and playback untouched.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;

import com.elrenix.tvplayer.data.models.Channel;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class ChannelFocusListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final LiveTvFragment fragment;

    public ChannelFocusListener(LiveTvFragment liveTvFragment) {
        super(2);
        this.fragment = liveTvFragment;
    }

    @Override
    public final Object invoke(Object item, Object position) {
        Channel channel = (Channel) item;
        ((Number) position).intValue();
        Intrinsics.checkNotNullParameter(channel, "channel");
        // Only the latest focused id is kept, so each callback overwrites the one before; the
        // position argument is ignored.
        fragment.focusedChannelId = channel.getId();
        AppLog.INSTANCE.log("LiveTvFragment: Channel focused - " + channel.getName());
        return kotlin.Unit.INSTANCE;
    }
}
