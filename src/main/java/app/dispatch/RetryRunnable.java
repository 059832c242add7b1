package app.dispatch;

import app.home.cinematic.CinematicHomeAdapter;

/** Posted retry; kind 7: a spotlight row tries again to reset its track to the first card. */
public final class RetryRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public RetryRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                ((CinematicHomeAdapter.SpotlightHolder) this.target).bindFirstItem();
                return;
            default:
                return;
        }
    }
}
