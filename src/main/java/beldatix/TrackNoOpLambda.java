/*
 * A shared, stateless two-argument callback for a track and an int that does nothing beyond
 * checking its arguments. The single instance is built once in the static initializer.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.AudioTrack;

public final class TrackNoOpLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public static final TrackNoOpLambda INSTANCE;
    
    public TrackNoOpLambda(final int arity) {
        super(arity);
    }
    
    static {
        INSTANCE = new TrackNoOpLambda(2);
    }
    
    @Override
    public final Object invoke(final Object value, final Object value2) {
        final AudioTrack audioTrack = (AudioTrack)value;
        ((Number)value2).intValue();
        Intrinsics.checkNotNullParameter(audioTrack, "<anonymous parameter 0>");
        return kotlin.Unit.INSTANCE;
    }
}
