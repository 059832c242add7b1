package app.playback2;

import androidx.annotation.NonNull;

/**
 * Persisted, strictly increasing revision that is advanced before each action runs.
 */
public final class RevisionCounter {

    public RevisionCounter(final long revision,
                           final @NonNull kotlin.jvm.functions.Function1<Long, Boolean> persist) {
        this.persist = persist;
        // A negative starting revision is rejected.
        if (!(revision >= 0)) throw new IllegalArgumentException("Failed requirement.".toString());
        this.revision = revision;
    }

    public long revision;

    public final kotlin.jvm.functions.Function1<Long, Boolean> persist;

    /**
     * Advances and persists the revision, then runs the action.
     *
     * @param action The action to run once the new revision is persisted.
     * @return The action's result.
     * @throws IllegalStateException if the revision is exhausted or cannot be persisted.
     */
    public synchronized <T> T advanceAndRun(
            final @NonNull kotlin.jvm.functions.Function0<? extends T> action) {
        final long current = revision;
        // Checked before adding 1, so the revision can never wrap to a negative value.
        if (current >= Long.MAX_VALUE)
            throw new IllegalStateException("Playback retirement revision exhausted".toString());
        final long next = current + 1;
        // Persist happens first. On failure, neither the in-memory revision nor the action changes
        // anything.
        if (!persist.invoke(next))
            throw new IllegalStateException(
                    "Cannot persist playback retirement revision".toString());
        revision = next;
        // The action runs under this lock, after the revision has advanced. If it throws, the
        // revision stays advanced.
        return action.invoke();
    }

}
