/*
 * Posted task that shows a loaded page of items in the row-view fragment. It does work only if its
 * request ID is still the current one. It then clears loading, shows the content, and selects
 * either the page's first item or, when fromEnd is set, its last item. The content list is faded
 * in, and row navigation is scheduled 100 ms later with the same request data.
 */
package app.vod.ui;

import android.view.View;

import com.elrenix.tvplayer.data.models.VodItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ShowPageRunnable implements Runnable {
    public final VodRowViewFragment fragment;
    public final boolean fromEnd;
    public final List pageItems;
    public final boolean restoring;
    public final long requestId;
    public final int startIndex;

    public ShowPageRunnable(VodRowViewFragment vodRowViewFragment, long j, List list, boolean z, boolean z2, int i) {
        this.fragment = vodRowViewFragment;
        this.requestId = j;
        this.pageItems = list;
        this.fromEnd = z;
        this.restoring = z2;
        this.startIndex = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long j = this.requestId;
        boolean z = this.fromEnd;
        boolean z2 = this.restoring;
        int i = this.startIndex;
        int i2 = VodRowViewFragment.RETRY_LIMIT;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        List list = this.pageItems;
        // Results from a request that is no longer current are dropped, so an older page cannot
        // replace a newer one.
        if (vodRowViewFragment.isCurrentRequest(j)) {
            vodRowViewFragment.resetLoading();
            vodRowViewFragment.showContent();
            // An empty page selects nothing, but it still shows content and schedules navigation
            // below.
            if (!list.isEmpty()) {
                // For example, with 20 items and fromEnd set, item 19 is selected. Otherwise item
                // 0 is selected.
                int size = z ? list.size() - 1 : 0;
                vodRowViewFragment.lastSelectedItem = (VodItem) list.get(size);
                vodRowViewFragment.selectItem((VodItem) list.get(size));
                // The row adapter is refreshed only for a page opened from its start that is not a
                // restore.
                if (!z2 && !z) {
                    RowAdapter rowAdapter = vodRowViewFragment.rowAdapter;
                    if (rowAdapter != null) {
                        rowAdapter.refresh();
                    }
                }
            }
            View view = vodRowViewFragment.contentList;
            if (view != null) {
                // The list goes to full opacity over 150 ms. The navigation step below is posted
                // 100 ms later, so it starts before the fade ends.
                view.animate().alpha(1.0f).setDuration(150L).start();
                View view2 = vodRowViewFragment.contentList;
                if (view2 != null) {
                    view2.postDelayed(new RowNavigationRunnable(vodRowViewFragment, j, z2, z, i), 100L);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentList");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
        }
    }
}
