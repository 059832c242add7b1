/*
 * Focuses the channel row chosen by findFocusIndex for a committed page; PageCommitLogger posts it
 * after finishing the page load. Unlike FocusMatchTask it checks no request id and leaves
 * isLoading alone, and when the index is negative or the row is not laid out it returns without
 * focusing.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.playback2.ResumeState;

import java.util.List;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class FocusPositionTask implements Runnable {
    public final LiveTvFragment fragment;
    public final List pageItems;
    public final String channelId;
    public final boolean isFirstPage;
    public final boolean isForced;

    public FocusPositionTask(LiveTvFragment liveTvFragment, String channelId, List pageItems, boolean isFirstPage, boolean isForced) {
        this.pageItems = pageItems;
        this.fragment = liveTvFragment;
        this.channelId = channelId;
        this.isFirstPage = isFirstPage;
        this.isForced = isForced;
    }

    @Override
    public final void run() {
        ResumeState resumeState = LiveTvFragment.resumeState;
        List list = this.pageItems;
        Intrinsics.checkNotNullParameter(list, "$pageItems");
        LiveTvFragment liveTvFragment = this.fragment;
        Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
        // findFocusIndex gets the selected id, first-page flag and forced flag captured by
        // PageCommitLogger; its result is used directly as an adapter position in the channel
        // recycler.
        int findFocusIndex = LiveTvFragment.findFocusIndex(this.channelId, this.isFirstPage, this.isForced, list);
        if (findFocusIndex < 0) {
            return;
        }
        RecyclerView recyclerView = liveTvFragment.channelsRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
            throw null;
        }
        // A row outside the laid-out range has no view holder, so focus stays where it was.
        RecyclerView.ViewHolder findViewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(findFocusIndex);
        if (findViewHolderForAdapterPosition == null) {
            return;
        }
        View view = findViewHolderForAdapterPosition.itemView;
        if (view != null) {
            view.requestFocus();
        }
    }
}
