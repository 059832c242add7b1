package app.callback;

import app.home.cinematic.BrowseRow;
import app.home.cinematic.CinematicHomeAdapter;

/**
 * List commit callback; kind 7: once a spotlight row's cards are committed, and the holder still
 * shows that row, the backdrop of the selected card is bound.
 */
public final class CommitRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object payload;

    public CommitRunnable(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                CinematicHomeAdapter.SpotlightHolder holder = (CinematicHomeAdapter.SpotlightHolder) this.target;
                BrowseRow row = (BrowseRow) this.payload;
                if (holder.getCurrentRow() == row) {
                    holder.scheduleBind(false);
                }
                return;
            default:
                return;
        }
    }
}
