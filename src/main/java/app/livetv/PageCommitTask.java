/*
 * Commits a page of channels to the channel list in two steps selected by mode. Mode 0 stops early
 * when the fragment has no channels, clearing isLoading and making the recycler fully opaque;
 * otherwise it submits the page items to the adapter with a mode 1 copy of itself as the commit
 * callback. Mode 1, or any other non-zero value, counts named rows, logs them with the page
 * number, calls finishPageLoad, fades the recycler to full opacity over 150 ms and posts a
 * FocusMatchTask 100 ms later with the same request id.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ListAdapter;

import app.playback2.ResumeState;

import com.elrenix.tvplayer.data.models.Channel;

import java.util.Iterator;
import java.util.List;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class PageCommitTask implements Runnable {
    public final int mode;
    public final LiveTvFragment fragment;
    /**
     * The same list object is submitted to the adapter, counted and handed to the focus task, so
     * all three steps see the same items.
     */
    public final List pageItems;
    /**
     * Carried unchanged through both modes to FocusMatchTask, which skips its focus work and
     * leaves isLoading set when the id no longer matches currentRequestId.
     */
    public final int requestId;
    public final String selectedId;
    public final boolean isFirstPage;
    public final boolean isForced;

    public PageCommitTask(LiveTvFragment fragment, List pageItems, int requestId, String selectedId, boolean isFirstPage, boolean isForced, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.pageItems = pageItems;
        this.requestId = requestId;
        this.selectedId = selectedId;
        this.isFirstPage = isFirstPage;
        this.isForced = isForced;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        List list = this.pageItems;
        LiveTvFragment liveTvFragment = this.fragment;
        switch (mode) {
            case 0: {
                int requestId = this.requestId;
                String selectedId = this.selectedId;
                boolean isFirstPage = this.isFirstPage;
                boolean isForced = this.isForced;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                Intrinsics.checkNotNullParameter(list, "$pageItems");
                // The check is on the fragment's full channels list, not pageItems, so an empty
                // page from a non-empty channel list still goes through submitList.
                if (liveTvFragment.channels.isEmpty()) {
                    liveTvFragment.isLoading = false;
                    View view = liveTvFragment.channelsRecycler;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                        throw null;
                    }
                    // Alpha jumps straight to 1 here with nothing to fade in, while mode 1
                    // animates it over 150 ms.
                    view.setAlpha(1.0f);
                    return;
                }
                ListAdapter adapter = liveTvFragment.channelAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                    throw null;
                }
                // the second mode runs once the page list has been committed
                adapter.submitList(list, new PageCommitTask(liveTvFragment, list, requestId, selectedId, isFirstPage, isForced, 1));
                return;
            }
            default: {
                int requestId = this.requestId;
                String selectedId = this.selectedId;
                boolean isFirstPage = this.isFirstPage;
                boolean isForced = this.isForced;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                Intrinsics.checkNotNullParameter(list, "$pageItems");
                int page = liveTvFragment.currentPage;
                int rowCount = 0;
                // Only non-empty names count as rows; for example 20 items with 2 empty names log
                // rows=18.
                if (!list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        if (((Channel) it.next()).getName().length() > 0) {
                            rowCount++;
                            if (rowCount < 0) {
                                b5.a_2.u();
                                throw null;
                            }
                        }
                    }
                }
                String message = android.support.v4.media.session.c_2.a("livetv_page_committed page=", page, " rows=", rowCount);
                Log.w(liveTvFragment.logTag, message);
                liveTvFragment.finishPageLoad();
                View view2 = liveTvFragment.channelsRecycler;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // The fade takes 150 ms and the focus task waits 100 ms, so focus is requested
                // while the list is still fading in.
                view2.animate().alpha(1.0f).setDuration(150L).start();
                View view3 = liveTvFragment.channelsRecycler;
                if (view3 != null) {
                    view3.postDelayed(new FocusMatchTask(requestId, liveTvFragment, selectedId, list, isFirstPage, isForced), 100L);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
            }
        }
    }
}
