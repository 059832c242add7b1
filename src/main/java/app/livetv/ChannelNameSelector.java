/*
 * Function object that maps a Channel to its name, shared through the single INSTANCE. It rejects
 * a null argument through the not-null check.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;

import com.elrenix.tvplayer.data.models.Channel;

public final class ChannelNameSelector extends Lambda implements UnaryFunction {
    public static final ChannelNameSelector INSTANCE = new ChannelNameSelector(1);

    @Override
    public final Object invoke(Object object) {
        Channel channel = (Channel) object;
        Intrinsics.checkNotNullParameter(channel, "it");
        return channel.getName();
    }

    public ChannelNameSelector(int arity) {
        super(arity);
    }
}
