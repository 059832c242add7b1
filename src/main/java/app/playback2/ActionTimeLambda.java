package app.playback2;

/**
 * Two-argument function: a Number read as a long, then the action. Both go straight to
 * PlaybackSessionGuard.runIfCurrent.
 */
public final class ActionTimeLambda extends m4.l_2 implements l4.p_2 {
    public static final ActionTimeLambda INSTANCE = new ActionTimeLambda(2);

    public ActionTimeLambda(int i) {
        super(i);
    }

    @Override
    public final Object c(Object o, Object o1) {
        long j = ((Number) o).longValue();
        l4.a_2 nullaryFunction = (l4.a_2) o1;
        m4.k_2.f("action", nullaryFunction);
        return PlaybackSessionGuard.runIfCurrent(j, nullaryFunction);
    }

}
