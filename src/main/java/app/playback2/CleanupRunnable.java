package app.playback2;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Runs the cleanup actions and releases the lease back to the pool only when every
 * cleanup succeeded and construction was proven; otherwise the failure is reported.
 */
public final class CleanupRunnable implements Runnable {
    public final List cleanup;
    public final boolean succeeded;
    public final VideoRetirementGate owner;
    public final ExclusiveToken.ExclusiveOwner lease;

    public CleanupRunnable(List cleanup, boolean succeeded, VideoRetirementGate videoRetirementGate,
            ExclusiveToken.ExclusiveOwner exclusiveOwner) {
        this.cleanup = cleanup;
        this.succeeded = succeeded;
        this.owner = videoRetirementGate;
        this.lease = exclusiveOwner;
    }

    @Override
    public final void run() {
        boolean allCleaned = true;
        for (Object item : this.cleanup) {
            Function0 action = (Function0) item;
            try {
                action.invoke();
            } catch (Exception e) {
                this.owner.reportFailure.invoke("cleanup_failed", e);
                allCleaned = false;
            }
        }
        if (allCleaned && this.succeeded) {
            this.owner.pool.release(this.lease);
        } else if (!this.succeeded) {
            this.owner.reportFailure.invoke("construction_cleanup_unproven", null);
        }
    }
}
