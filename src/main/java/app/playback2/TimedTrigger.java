package app.playback2;

public final class TimedTrigger {
    public final long delayMs;
    public final l4.l_2<Long, Boolean> onCheck;
    public final l4.p_2<Long, l4.a_2<z3.l_2>, Boolean> onFire;

    public TimedTrigger(long delayMs, TimestampSetter onCheck, SuspendingTimestampSetter onFire) {
        this.delayMs = delayMs;
        this.onCheck = onCheck;
        // Unchecked cast. onFire must accept a Long and a callback, and return a Boolean.
        this.onFire = (l4.p_2<Long, l4.a_2<z3.l_2>, Boolean>) (l4.p_2) onFire;
    }
}
