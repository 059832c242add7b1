package app.livetv;

import android.view.View;
import android.view.ViewGroup;

import app.playback2.ResumeState;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

/**
 * Mode 0 puts mainContainer on a hardware layer; 2 is View.LAYER_TYPE_HARDWARE, and
 * LayoutRefreshTask mode 0 sets it back to none. Other modes focus the first channel row.
 */
public final class LayerTypeTask implements Runnable {
    public final int mode;
    public final LiveTvFragment fragment;

    public LayerTypeTask(LiveTvFragment liveTvFragment, int mode) {
        this.mode = mode;
        this.fragment = liveTvFragment;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        LiveTvFragment liveTvFragment = this.fragment;
        switch (mode) {
            case 0:
                ResumeState resumeState = LiveTvFragment.resumeState;
                m4.k_2.f("this$0", liveTvFragment);
                View view = liveTvFragment.mainContainer;
                if (view != null) {
                    view.setLayerType(2, null);
                    return;
                } else {
                    m4.k_2.k("mainContainer");
                    throw null;
                }
            default:
                ResumeState resumeState2 = LiveTvFragment.resumeState;
                m4.k_2.f("this$0", liveTvFragment);
                ViewGroup viewGroup = liveTvFragment.channelsRecycler;
                if (viewGroup == null) {
                    m4.k_2.k("channelsRecycler");
                    throw null;
                }
                // getChildAt(0) is the first attached child view, which after scrolling is not
                // always adapter position 0. An empty list leaves focus unchanged.
                View childAt = viewGroup.getChildAt(0);
                if (childAt != null) {
                    childAt.requestFocus();
                    return;
                }
                return;
        }
    }
}
