/*
 * Tracks which owner holds an exclusive slot; both methods are synchronized on the token, so each
 * check and update of owner and held is atomic.
 */
package app.playback2;

public final class ExclusiveToken {
    public boolean held;
    public ExclusiveOwner owner;

    /**
     * Succeeds only when obj is already the recorded owner and the token is not held; no method
     * here assigns owner a non-null value.
     */
    public final synchronized boolean tryAcquire(ExclusiveOwner obj) {
        if (this.owner != obj || this.held) {
            return false;
        }
        this.held = true;
        return true;
    }

    public final synchronized void release(ExclusiveOwner obj) {
        if (this.owner == obj && this.held) {
            this.owner = null;
            this.held = false;
        }
    }

    public static final class ExclusiveOwner {}
}
