package app.playback2;

public final class ExclusiveToken {
    public boolean held;
    public Owner owner;

    /**
     * Only the object in owner can take it, and only while not held. Release clears owner, so a
     * new owner must be set.
     */
    public final synchronized boolean tryAcquire(Owner obj) {
        if (this.owner != obj || this.held) {
            return false;
        }
        this.held = true;
        return true;
    }

    public final synchronized void release(Owner obj) {
        if (this.owner == obj && this.held) {
            this.owner = null;
            this.held = false;
        }
    }

    public static final class Owner {}
}
