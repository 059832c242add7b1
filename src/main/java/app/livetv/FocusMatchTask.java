/*
 * Restores focus after a channel page finishes loading; PageCommitTask posts it 100 ms after the
 * commit. It acts only if its request id still equals the fragment's currentRequestId, so a
 * superseded page neither moves focus nor clears isLoading. For the current request it asks
 * findFocusIndex for the row in the page items, focuses that row if it is laid out, and then marks
 * loading finished.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.playback2.ResumeState;

import java.util.List;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class FocusMatchTask implements Runnable {
    /**
     * Request id carried over from the PageCommitTask that scheduled this task and compared by
     * value in run.
     */
    public final int requestId;
    public final LiveTvFragment fragment;
    public final List pageItems;
    public final String channelId;
    public final boolean isFirstPage;
    public final boolean isForced;

    public FocusMatchTask(int requestId, LiveTvFragment liveTvFragment, String channelId, List pageItems, boolean isFirstPage, boolean isForced) {
        this.requestId = requestId;
        this.fragment = liveTvFragment;
        this.pageItems = pageItems;
        this.channelId = channelId;
        this.isFirstPage = isFirstPage;
        this.isForced = isForced;
    }

    @Override
    public final void run() {
        ResumeState resumeState = LiveTvFragment.resumeState;
        LiveTvFragment liveTvFragment = this.fragment;
        Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
        List list = this.pageItems;
        Intrinsics.checkNotNullParameter(list, "$pageItems");
        int requestId = this.requestId;
        // ignore results of an outdated page request
        if (requestId == liveTvFragment.currentRequestId) {
            int findFocusIndex = LiveTvFragment.findFocusIndex(this.channelId, this.isFirstPage, this.isForced, list);
            // A negative index means findFocusIndex found no row to focus; loading is still marked
            // finished in that case.
            if (findFocusIndex >= 0) {
                RecyclerView recyclerView = liveTvFragment.channelsRecycler;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                RecyclerView.ViewHolder findViewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(findFocusIndex);
                if (findViewHolderForAdapterPosition != null) {
                    View view = findViewHolderForAdapterPosition.itemView;
                    if (view != null) {
                        view.requestFocus();
                    }
                }
            }
            liveTvFragment.isLoading = false;
        }
    }
}
