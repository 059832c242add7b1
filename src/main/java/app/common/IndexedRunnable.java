package app.common;

import androidx.leanback.widget.VerticalGridView;

import app.detail.CinematicDetailFragment;
import app.detail.FocusRunnable;

/**
 * Commit callback of the cinematic detail rows (kind 5): after the first list is shown, focus goes
 * once to the hero's play button; later submits leave focus where the viewer put it.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final CinematicDetailFragment fragment;

    public IndexedRunnable(int kind, CinematicDetailFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CinematicDetailFragment screen = this.fragment;
        VerticalGridView grid = screen.gridView;
        if (screen.focusRestored || grid == null) {
            return;
        }
        screen.focusRestored = true;
        grid.post(new FocusRunnable(screen, 1));
    }
}
