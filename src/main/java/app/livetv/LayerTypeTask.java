/*
 * Posted view work for the live-TV fragment, chosen by mode: 0 switches the main container to a
 * hardware layer (2 is View.LAYER_TYPE_HARDWARE), and any other mode focuses the first child
 * currently attached to the channel recycler. LayoutRefreshTask mode 0 is the step that sets the
 * layer type back to 0, View.LAYER_TYPE_NONE.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;

import app.playback2.ResumeState;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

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
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                View view = liveTvFragment.mainContainer;
                if (view != null) {
                    view.setLayerType(2, null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mainContainer");
                    throw null;
                }
            default:
                ResumeState resumeState2 = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                ViewGroup viewGroup = liveTvFragment.channelsRecycler;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // getChildAt(0) is the first attached child view, which after scrolling is not
                // adapter position 0; with no children attached nothing is focused.
                View childAt = viewGroup.getChildAt(0);
                if (childAt != null) {
                    childAt.requestFocus();
                    return;
                }
                return;
        }
    }
}
