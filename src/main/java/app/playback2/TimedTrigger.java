/*
 * Holds a delay and two callbacks: onCheck takes a Long and answers a Boolean, and onFire takes a
 * Long plus a callback to run and also answers a Boolean.
 */
package app.playback2;

public final class TimedTrigger {
    public final long delayMs;
    public final kotlin.jvm.functions.Function1<Long, Boolean> onCheck;
    public final kotlin.jvm.functions.Function2<Long, kotlin.jvm.functions.Function0<kotlin.Unit>, Boolean> onFire;

    public TimedTrigger(long delayMs, TimestampSetter onCheck, SuspendingTimestampSetter onFire) {
        this.delayMs = delayMs;
        this.onCheck = onCheck;
        // The double cast only retypes onFire as a Function2; no conversion happens.
        this.onFire = (kotlin.jvm.functions.Function2<Long, kotlin.jvm.functions.Function0<kotlin.Unit>, Boolean>) (kotlin.jvm.functions.Function2) onFire;
    }
}
