/*
 * Global-layout callback that calls the fragment's ensureLayout on each layout pass until the
 * fragment's isLayoutReady flag is set, after which each pass returns at once.
 */
package app.livetv;

import android.view.ViewTreeObserver;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LiveTvFragment fragment;

    public LayoutListener(LiveTvFragment liveTvFragment) {
        this.fragment = liveTvFragment;
    }

    @Override
    public final void onGlobalLayout() {
        LiveTvFragment liveTvFragment = this.fragment;
        if (liveTvFragment.isLayoutReady) {
            return;
        }
        liveTvFragment.ensureLayout();
    }
}
