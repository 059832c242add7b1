/*
 * Runs deferred steps for the live TV screen, one per kind. Any kind other than 0 and 1 scrolls
 * the channel list to its top and posts a kind 1 step. Kind 1 focuses the first attached channel
 * row. Kind 0 fades out the fullscreen controls and then hands off to LayoutRunnable.
 */
package app.livetv;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class ChannelFocusRunnable implements Runnable {
    /**
     * Selects which step run performs, as laid out in the switch.
     */
    public final int kind;
    public final LiveTvFragment fragment;

    public ChannelFocusRunnable(LiveTvFragment liveTvFragment, int kind) {
        this.kind = kind;
        this.fragment = liveTvFragment;
    }

    @Override
    public final void run() {
        View view;
        int kind = this.kind;
        LiveTvFragment liveTvFragment = this.fragment;
        switch (kind) {
            default: {
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                RecyclerView recyclerView = liveTvFragment.channelsRecycler;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                recyclerView.scrollToPosition(0);
                ViewGroup viewGroup = liveTvFragment.channelsRecycler;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // Child 0 is the first attached row, which is only position 0 once the scroll has
                // been laid out, so focus is requested after that layout.
                viewGroup.post(new ChannelFocusRunnable(liveTvFragment, 1));
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                ViewGroup viewGroup = liveTvFragment.channelsRecycler;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // Returns quietly when no row is attached, as with an empty list.
                if ((view = viewGroup.getChildAt(0)) == null) return;
                view.requestFocus();
                return;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                // Skips the fade if fullscreen has already been left by the time this step runs.
                if (!liveTvFragment.fullscreen) return;
                view = liveTvFragment.fullscreenControlsOverlay;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fullscreenControlsOverlay");
                    throw null;
                }
                // Fades the overlay to transparent over 200 ms and only then runs LayoutRunnable
                // with kind 4, so that step follows the finished animation.
                ViewPropertyAnimator viewPropertyAnimator = view.animate().alpha(0.0f).setDuration(200L);
                LayoutRunnable layoutRunnable = new LayoutRunnable(liveTvFragment, 4);
                viewPropertyAnimator.withEndAction(layoutRunnable).start();
                return;
            }
        }
    }
}
