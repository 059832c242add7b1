/*
 * A deferred task checks, when it runs, whether a row request captured earlier still passes
 * VodRowViewFragment.isRowCurrentWithFlag. Only then does it post a FocusItemRunnable to the
 * content list, carrying the same captured flag, view, request id, adapter and item. If the check
 * fails, run does nothing, and the request is then dropped for good.
 */
package app.vod.ui;

import android.view.View;

import com.elrenix.tvplayer.data.models.VodItem;

import kotlin.jvm.internal.Intrinsics;

public final class DetailPostRunnable implements Runnable {
    public final RowAdapter adapter;
    public final VodRowViewFragment fragment;
    public final VodItem item;
    /**
     * Identifies the request that created this task. It is passed unchanged to the check and to
     * the next runnable.
     */
    public final long requestId;
    public final boolean requiresInput;
    public final View view;

    public DetailPostRunnable(VodRowViewFragment vodRowViewFragment, boolean z, View view, long j, RowAdapter rowAdapter, VodItem vodItem) {
        this.fragment = vodRowViewFragment;
        this.requiresInput = z;
        this.view = view;
        this.requestId = j;
        this.adapter = rowAdapter;
        this.item = vodItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = this.requiresInput;
        View view = this.view;
        long j = this.requestId;
        RowAdapter rowAdapter = this.adapter;
        VodItem vodItem = this.item;
        int i = VodRowViewFragment.LAYOUT_ID;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
        // The check runs when the task runs, not when it was posted, so any change to the row in
        // between is seen here.
        if (VodRowViewFragment.isRowCurrentWithFlag(z, view, vodRowViewFragment, j, rowAdapter)) {
            View view2 = vodRowViewFragment.contentList;
            if (view2 != null) {
                // Focus is handed to the next task through a second post to the content list, so
                // it runs on a later pass of the UI message queue.
                view2.post(new FocusItemRunnable(vodRowViewFragment, z, view, j, rowAdapter, vodItem));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
        }
    }
}
