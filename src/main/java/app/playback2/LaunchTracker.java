package app.playback2;

/**
 * Tracks the one episode launch a series screen may have at a time: RESOLVING while its link
 * loads, LAUNCH_ACCEPTED once playback starts, AWAY while the player is in front.
 */
public final class LaunchTracker {
    public enum Status { IDLE, RESOLVING, LAUNCH_ACCEPTED, AWAY }

    public Status status = Status.IDLE;
    private long nextId;
    private long currentId = -1L;

    /** A new launch id, or null while another launch is active. */
    public Long start() {
        if (isActive()) {
            return null;
        }
        currentId = ++nextId;
        status = Status.RESOLVING;
        return currentId;
    }

    public boolean isActive() {
        return status != Status.IDLE;
    }

    /** True while launch id still waits for its link. */
    public boolean isPending(long id) {
        return status == Status.RESOLVING && currentId == id;
    }

    public boolean markAccepted(long id) {
        if (!isPending(id)) {
            return false;
        }
        status = Status.LAUNCH_ACCEPTED;
        return true;
    }

    /** Ends launch id; false when it is not the current launch. */
    public boolean cancel(long id) {
        if (currentId != id || status == Status.IDLE) {
            return false;
        }
        status = Status.IDLE;
        currentId = -1L;
        return true;
    }

    /** True once when coming back from the player; the launch is then over. */
    public boolean resumeFromAway() {
        if (status != Status.AWAY) {
            return false;
        }
        status = Status.IDLE;
        currentId = -1L;
        return true;
    }
}
