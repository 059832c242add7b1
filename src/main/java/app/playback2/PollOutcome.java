package app.playback2;

/**
 * Result of a poll: tells the poller when it may poll next.
 *
 * @param notBeforeMs time in ms before which the next poll should not run.
 */
public record PollOutcome(long notBeforeMs) {

    /**
     * A notBeforeMs of 0 puts no lower bound on any non-negative millisecond clock.
     */
    public PollOutcome() {
        this(0L);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(notBeforeMs);
    }

    @Override
    public String toString() {
        return "PollOutcome(notBeforeMs=" + notBeforeMs + ")";
    }
}
