/*
 * Runs focus and redraw work for the LiveTvFragment channel list. taskId picks the work: 0
 * restores focus to the adapter's focusedIndex, 1 forces a redraw and relayout, and any other
 * value focuses the item at the fragment's pendingFocusPosition. Each task reads the fragment's
 * channelsRecycler and throws if that view has not been assigned yet.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.playback2.ResumeState;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class FocusRunnable implements Runnable {
    // Selects which deferred focus task runs
    public final int taskId;
    public final LiveTvFragment fragment;

    public FocusRunnable(LiveTvFragment liveTvFragment, int i) {
        this.taskId = i;
        this.fragment = liveTvFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecyclerView.ViewHolder findViewHolderForAdapterPosition;
        View view;
        switch (this.taskId) {
            case 0: {
                LiveTvFragment liveTvFragment = this.fragment;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                ChannelListAdapter channelListAdapter = liveTvFragment.channelAdapter;
                if (channelListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                    throw null;
                }
                // focusedIndex is read from the adapter; KeyNavigationListener sets it to -1
                // before it changes page.
                int i = channelListAdapter.focusedIndex;
                // A negative focusedIndex means no remembered channel, so focus goes to the first
                // child attached to the list, which is the first visible row and not necessarily
                // adapter position 0; an empty list focuses nothing.
                if (i < 0) {
                    ViewGroup viewGroup = liveTvFragment.channelsRecycler;
                    if (viewGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                        throw null;
                    }
                    View childAt = viewGroup.getChildAt(0);
                    if (childAt != null) {
                        childAt.requestFocus();
                        return;
                    }
                    return;
                }
                RecyclerView recyclerView2 = liveTvFragment.channelsRecycler;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // Scrolling brings the row into range, but scrollToPosition takes effect on the
                // next layout, so the holder may still be unbound; the lookup below then returns
                // null and focus is left unchanged.
                recyclerView2.scrollToPosition(i);
                RecyclerView recyclerView3 = liveTvFragment.channelsRecycler;
                if (recyclerView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                findViewHolderForAdapterPosition = recyclerView3.findViewHolderForAdapterPosition(i);
                if (findViewHolderForAdapterPosition == null || (view = findViewHolderForAdapterPosition.itemView) == null) {
                    return;
                }
                view.requestFocus();
                return;
            }
            case 1: {
                LiveTvFragment liveTvFragment = this.fragment;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                RecyclerView recyclerView4 = liveTvFragment.channelsRecycler;
                if (recyclerView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // invalidate redraws the current rows and requestLayout schedules a new layout
                // pass, so both drawing and sizes are refreshed.
                recyclerView4.invalidate();
                RecyclerView recyclerView5 = liveTvFragment.channelsRecycler;
                if (recyclerView5 != null) {
                    recyclerView5.requestLayout();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
            }
            default: {
                LiveTvFragment liveTvFragment = this.fragment;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                RecyclerView recyclerView6 = liveTvFragment.channelsRecycler;
                if (recyclerView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                int i2 = liveTvFragment.pendingFocusPosition;
                // The position is only looked up among holders already bound; an off-screen or
                // out-of-range pendingFocusPosition does nothing, and no scroll is attempted.
                if ((findViewHolderForAdapterPosition = recyclerView6.findViewHolderForAdapterPosition(i2)) == null || (view = findViewHolderForAdapterPosition.itemView) == null) {
                    return;
                }
                view.requestFocus();
                return;
            }
        }
    }
}
