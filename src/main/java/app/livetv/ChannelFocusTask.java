/*
 * Moves focus to a row of the channel or category RecyclerView as a Runnable posted on the view's
 * queue, so it runs after the current work on that thread. The mode picks the job: 0 focuses a
 * channel row and, if that row has no view holder yet, scrolls to it and posts a mode 2 retry 50
 * ms later; 1 focuses a category row; any other value focuses a channel row once without retrying.
 * Rows that are not laid out are skipped silently.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.playback2.ResumeState;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class ChannelFocusTask implements Runnable {
    public final int mode;
    public final LiveTvFragment fragment;
    /**
     * Adapter position inside the list the mode names; LayoutRefreshTask passes the offset within
     * the current page, not an index into the fragment's full channel list.
     */
    public final int position;

    public ChannelFocusTask(LiveTvFragment liveTvFragment, int position, int mode) {
        this.mode = mode;
        this.fragment = liveTvFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        LiveTvFragment liveTvFragment = this.fragment;
        int position = this.position;
        switch (mode) {
            case 0:
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                RecyclerView recyclerView = liveTvFragment.channelsRecycler;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // findViewHolderForAdapterPosition gives null when the row is not laid out, for
                // example position 40 while only rows 0 to 10 are on screen.
                RecyclerView.ViewHolder findViewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(position);
                if (findViewHolderForAdapterPosition != null) {
                    findViewHolderForAdapterPosition.itemView.requestFocus();
                    return;
                }
                // item not laid out yet: scroll to it and retry focusing shortly after
                RecyclerView recyclerView2 = liveTvFragment.channelsRecycler;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // scrollToPosition only schedules the scroll; the row exists after the next layout
                // pass, which is why focusing is retried from a posted task instead of here.
                recyclerView2.scrollToPosition(position);
                View view = liveTvFragment.channelsRecycler;
                if (view != null) {
                    // The retry uses mode 2, which gives up if the row is still missing, so one
                    // mode 0 task scrolls and retries at most once.
                    view.postDelayed(new ChannelFocusTask(liveTvFragment, position, 2), 50L);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
            case 1:
                ResumeState resumeState2 = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                RecyclerView recyclerView3 = liveTvFragment.categoriesRecycler;
                if (recyclerView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriesRecycler");
                    throw null;
                }
                // Category rows are never scrolled into view here; an off-screen category just
                // leaves focus where it was.
                RecyclerView.ViewHolder findViewHolderForAdapterPosition2 = recyclerView3.findViewHolderForAdapterPosition(position);
                if (findViewHolderForAdapterPosition2 == null) {
                    return;
                }
                View view2 = findViewHolderForAdapterPosition2.itemView;
                if (view2 != null) {
                    view2.requestFocus();
                    return;
                }
                return;
            default:
                ResumeState resumeState3 = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                RecyclerView recyclerView4 = liveTvFragment.channelsRecycler;
                if (recyclerView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                RecyclerView.ViewHolder findViewHolderForAdapterPosition3 = recyclerView4.findViewHolderForAdapterPosition(position);
                if (findViewHolderForAdapterPosition3 == null) {
                    return;
                }
                View view3 = findViewHolderForAdapterPosition3.itemView;
                if (view3 != null) {
                    view3.requestFocus();
                    return;
                }
                return;
        }
    }
}
