/*
 * Runs deferred layout and state tasks for LiveTvFragment, with taskId choosing one of five:
 * sizing channel rows to fit the list height, refreshing the channel list, scrolling to the top
 * and then refocusing, entering fullscreen mode, and hiding the fullscreen controls overlay. Most
 * tasks need the fragment's views assigned and throw when channelsRecycler, channelAdapter or
 * fullscreenControlsOverlay is still unset. Task 1 touches none of these directly and checks the
 * fragment's state before it refreshes.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.playback2.ResumeState;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class LayoutRunnable implements Runnable {
    // Selects which deferred layout task runs
    public final int taskId;
    public final LiveTvFragment fragment;

    public LayoutRunnable(LiveTvFragment liveTvFragment, int i) {
        this.taskId = i;
        this.fragment = liveTvFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0: {
                LiveTvFragment liveTvFragment = this.fragment;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                RecyclerView recyclerView = liveTvFragment.channelsRecycler;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // Row height is the list's inner height split over columnCount rows. Example:
                // height 900 with 30 top and 30 bottom padding leaves 840, and columnCount 7 gives
                // 120 per row.
                int height = recyclerView.getHeight();
                RecyclerView recyclerView2 = liveTvFragment.channelsRecycler;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                int paddingTop = height - recyclerView2.getPaddingTop();
                RecyclerView recyclerView3 = liveTvFragment.channelsRecycler;
                if (recyclerView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                int paddingBottom = paddingTop - recyclerView3.getPaddingBottom();
                // An inner height of zero or less, as before the list is measured, leaves
                // rowHeight unchanged; when it is positive, columnCount must be nonzero.
                if (paddingBottom > 0) {
                    ChannelListAdapter channelListAdapter = liveTvFragment.channelAdapter;
                    if (channelListAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                        throw null;
                    }
                    channelListAdapter.rowHeight = paddingBottom / liveTvFragment.columnCount;
                    // notifyDataSetChanged makes every row bind again after rowHeight changes.
                    channelListAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 1: {
                LiveTvFragment liveTvFragment = this.fragment;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                // The refresh is skipped when the fragment has no view, is not resumed or has
                // suppressRefresh set, because a deferred task can run after any of those states
                // have changed.
                if (liveTvFragment.getView() != null && liveTvFragment.isResumed() && !liveTvFragment.suppressRefresh) {
                    liveTvFragment.updateChannelList();
                }
                return;
            }
            case 2: {
                LiveTvFragment liveTvFragment = this.fragment;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                RecyclerView recyclerView4 = liveTvFragment.channelsRecycler;
                if (recyclerView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // Scrolling to position 0 puts the first channel in range before the posted focus
                // task runs.
                recyclerView4.scrollToPosition(0);
                ViewGroup viewGroup = liveTvFragment.channelsRecycler;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // scrollToPosition takes effect on the next layout, so focus is requested after it.
                viewGroup.post(new ChannelFocusRunnable(liveTvFragment, 1));
                return;
            }
            case 3: {
                LiveTvFragment liveTvFragment = this.fragment;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                liveTvFragment.layoutMode = LiveTvFragment.LayoutMode.FULLSCREEN;
                liveTvFragment.applyLayoutMode();
                liveTvFragment.applyFullscreenState();
                i5.a_2.a.a("LiveTvFragment: Entered fullscreen mode (seamless animation)");
                return;
            }
            default: {
                LiveTvFragment liveTvFragment = this.fragment;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                View view = liveTvFragment.fullscreenControlsOverlay;
                if (view != null) {
                    // 8 is View.GONE, so the overlay is hidden and takes no space in layout.
                    view.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fullscreenControlsOverlay");
                    throw null;
                }
            }
        }
    }
}
