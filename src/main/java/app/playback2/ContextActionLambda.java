package app.playback2;

import android.content.Context;

/**
 * Queues the given action with the captured context through PlaybackSessionGuard.enqueueAction. It
 * returns the same value every time.
 */
public final class ContextActionLambda extends m4.l_2 implements l4.l_2 {
    public final Context $this_runWhenPlaybackIsReady;

    public ContextActionLambda(Context context) {
        super(1);
        this.$this_runWhenPlaybackIsReady = context;
    }

    @Override
    public final Object invoke(Object o) {
        l4.a_2 nullaryFunction = (l4.a_2) o;
        m4.k_2.f("action", nullaryFunction);
        PlaybackSessionGuard.enqueueAction(this.$this_runWhenPlaybackIsReady, nullaryFunction);
        return z3.l_2.a;
    }
}
