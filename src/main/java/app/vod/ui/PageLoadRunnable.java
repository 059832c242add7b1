/*
 * Applies one page of a VodRowViewFragment's locally held items to its row adapter, run later as
 * one step of paging. The run does nothing unless the fragment still treats requestId as current,
 * so a superseded request is dropped. When there are items at start, it maps the slice. If the
 * fragment view is live, it then bumps renderCount, cancels the pending focus restore and the
 * earlier delayed row task, blocks focus inside categoryList when that list lacks focus, and
 * schedules a fresh delayed task. It then submits the mapped list with a ShowPageRunnable. When
 * there are no items at start, it just ends the pending load.
 */
package app.vod.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import com.elrenix.tvplayer.data.models.VodItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PageLoadRunnable implements Runnable {

    public final long requestId;

    public final int start;
    public final int end;
    public final boolean restoring;

    public final boolean scrollToEnd;

    public final VodRowViewFragment fragment;

    public PageLoadRunnable(VodRowViewFragment fragment, long requestId, int start, int end, boolean restoring, boolean scrollToEnd) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.start = start;
        this.end = end;
        this.restoring = restoring;
        this.scrollToEnd = scrollToEnd;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long requestId = this.requestId;
        boolean restoring = this.restoring;
        boolean scrollToEnd = this.scrollToEnd;
        int tagId = VodRowViewFragment.TAG_ID;
        VodRowViewFragment vodrowviewfragment = this.fragment;
        Intrinsics.checkNotNullParameter(vodrowviewfragment, "this$0");
        // For a stale request nothing changes, not even pendingLoad.
        if (vodrowviewfragment.isRequestCurrent(requestId)) {
            // An empty list, or a start at or past the item count, goes to the closing branch
            // below instead.
            if (!vodrowviewfragment.localItems.isEmpty() && this.start < vodrowviewfragment.localItems.size()) {
                // end is clamped to the size: with 30 items, start 20 and end 40 give items 20 to
                // 29, ten in all.
                List listSubList = vodrowviewfragment.localItems.subList(this.start, Math.min(this.end, vodrowviewfragment.localItems.size()));
                List pageItems = a4.s_2.b0(listSubList);
                List<VodItem> mappedItems = vodrowviewfragment.mapItems(pageItems);
                View view = vodrowviewfragment.getView();
                // This bookkeeping runs only while the view exists and the fragment is neither
                // stopped nor released; the list is still submitted in either case if rowAdapter
                // exists.
                if (view != null && !vodrowviewfragment.stopped && !vodrowviewfragment.released) {
                    if (!vodrowviewfragment.contentShown) {
                        vodrowviewfragment.contentShown = true;
                    }
                    vodrowviewfragment.renderCount++;
                    // The earlier focus restore and delayed task are cancelled, so only the task
                    // posted below stays queued.
                    FocusRestoreRunnable focusRestoreRunnable = vodrowviewfragment.focusRestoreRunnable;
                    Handler handler = vodrowviewfragment.uiHandler;
                    if (focusRestoreRunnable != null) {
                        handler.removeCallbacks(focusRestoreRunnable);
                    }
                    RowDelayedTask pendingTask = vodrowviewfragment.watchedPrefetch;
                    if (pendingTask != null) {
                        handler.removeCallbacks(pendingTask);
                    }
                    View categoryList = vodrowviewfragment.categoryList;
                    if (categoryList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                        throw null;
                    }
                    // Descendant focus is blocked only when the category list does not hold focus;
                    // a focused list keeps its state.
                    if (!categoryList.hasFocus()) {
                        ViewGroup categoryList2 = vodrowviewfragment.categoryList;
                        if (categoryList2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                            throw null;
                        }
                        // FOCUS_BLOCK_DESCENDANTS while the new page is submitted
                        categoryList2.setDescendantFocusability(393216);
                        View categoryList3 = vodrowviewfragment.categoryList;
                        if (categoryList3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                            throw null;
                        }
                        categoryList3.setFocusable(false);
                    }
                    // The new task runs 2000 ms later and is kept in watchedPrefetch, so the next
                    // page load can cancel it as above.
                    RowDelayedTask delayedTask = new RowDelayedTask(1, vodrowviewfragment);
                    handler.postDelayed(delayedTask, 2000L);
                    vodrowviewfragment.watchedPrefetch = delayedTask;
                }
                vodrowviewfragment.restoring = restoring;
                // generation is read after the possible increment. It therefore equals this
                // render's count when the view is live, and the previous count otherwise.
                int generation = vodrowviewfragment.renderCount;
                ListAdapter adapter = vodrowviewfragment.rowAdapter;
                if (adapter != null) {
                    // ShowPageRunnable is submitList's commit callback and runs once the new list
                    // is in place; without rowAdapter neither the submit nor the callback happens.
                    adapter.submitList(mappedItems, new ShowPageRunnable(vodrowviewfragment, requestId, pageItems, restoring, scrollToEnd, generation));
                }
                return;
            }
            // With no page to show, pendingLoad is cleared, which lets VodRowKeyListener's
            // remote-page moves proceed again, and contentList is set fully opaque.
            vodrowviewfragment.pendingLoad = false;
            View contentList = vodrowviewfragment.contentList;
            if (contentList != null) {
                contentList.setAlpha(1.0f);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
        }
    }
}
