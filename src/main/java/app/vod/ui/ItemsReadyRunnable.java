/*
 * Completion step that runs after the content adapter has applied a new row list. It acts only if
 * its request id is still the fragment's current request, so results of superseded loads are
 * dropped. It clears loading, refreshes views, picks a selected item when the list is non-empty
 * and fades the list in over 150 ms. It then schedules a ScrollToPageRunnable 100 ms later.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.VodItem;

import java.util.List;

public final class ItemsReadyRunnable implements Runnable {

    public final VodRowViewFragment fragment;

    public final long requestId;

    public final List items;

    public final boolean selectLast;

    public ItemsReadyRunnable(VodRowViewFragment vodRowViewFragment, long j, List list, boolean z) {
        this.fragment = vodRowViewFragment;
        this.requestId = j;
        this.items = list;
        this.selectLast = z;
    }

    @Override
    public final void run() {
        VodRowViewFragment vodRowViewFragment = this.fragment;
        Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
        int i = VodRowViewFragment.ROW_LOAD_TOKEN;
        long j = this.requestId;
        if (vodRowViewFragment.isCurrentRequest(j)) {
            vodRowViewFragment.clearLoading();
            vodRowViewFragment.refreshViews();
            List list = this.items;
            boolean notEmpty = !list.isEmpty();
            boolean z = this.selectLast;
            if (notEmpty) {
                // selectLast decides which of the two list helpers picks the item. An empty list
                // leaves the previous selectedItem unchanged and skips updateSelection.
                vodRowViewFragment.selectedItem = (VodItem) (z ? a4.s_2.R(list) : a4.s_2.K(list));
                vodRowViewFragment.updateSelection(vodRowViewFragment.selectedItem);
            }
            RecyclerView recyclerView = vodRowViewFragment.contentList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            recyclerView.animate().alpha(1.0f).setDuration(150L).start();
            RecyclerView recyclerView2 = vodRowViewFragment.contentList;
            if (recyclerView2 != null) {
                // The same request id and selectLast flag are passed on, so the delayed scroll can
                // run its own staleness check.
                recyclerView2.postDelayed(new ScrollToPageRunnable(vodRowViewFragment, j, z), 100L);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
        }
    }
}
