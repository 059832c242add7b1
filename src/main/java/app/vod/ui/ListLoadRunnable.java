/*
 * First stage of applying loaded items to the row-view fragment. When its request id is still
 * current, it turns the items into rows with buildRows and submits them to the content adapter.
 * ItemsReadyRunnable is passed as the commit callback, so selection and scrolling happen only
 * after the new list is applied.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

import androidx.recyclerview.widget.ListAdapter;

public final class ListLoadRunnable implements Runnable {

    public final VodRowViewFragment fragment;

    public final long requestId;

    public final List items;

    public final boolean selectLast;

    public ListLoadRunnable(VodRowViewFragment vodRowViewFragment, long j, List list, boolean z) {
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
        List list = this.items;
        boolean z = this.selectLast;
        if (vodRowViewFragment.isCurrentRequest(j)) {
            ListAdapter contentAdapter = vodRowViewFragment.contentAdapter;
            // With no content adapter, the items are dropped and the follow-up runnable is never
            // created.
            if (contentAdapter != null) {
                contentAdapter.submitList(vodRowViewFragment.buildRows(list), new ItemsReadyRunnable(vodRowViewFragment, j, list, z));
            }
        }
    }
}
