/*
 * Deferred focus step for VodRowViewFragment's content list. It carries the offset, count, time,
 * anchor view, callback, query and keep-focus flag that were current when it was posted, and on
 * run asks VodRowViewFragment.isWindowCurrent whether they still apply. Only then, and only when
 * no child of the list already holds focus, does it move focus to the list itself.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;

import app.ui.listeners.FileOptionsAdapter;

public final class FocusContentRunnable implements Runnable {
    public final VodRowViewFragment fragment;
    public final boolean keepFocus;
    public final View anchorView;
    public final long timeMillis;
    public final String query;
    public final int offset;
    public final int count;
    public final FileOptionAdapter callback;

    /**
     * Argument order differs from field order; WindowPostRunnable passes these values through
     * unchanged from its own fields.
     */
    public FocusContentRunnable(
            int offset,
            int count,
            long timeMillis,
            View anchorView,
            FileOptionAdapter callback,
            VodRowViewFragment vodRowViewFragment,
            String query,
            boolean keepFocus) {
        this.fragment = vodRowViewFragment;
        this.keepFocus = keepFocus;
        this.anchorView = anchorView;
        this.timeMillis = timeMillis;
        this.query = query;
        this.offset = offset;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean keepFocus = this.keepFocus;
        View anchorView = this.anchorView;
        long timeMillis = this.timeMillis;
        String query = this.query;
        int offset = this.offset;
        int count = this.count;
        FileOptionAdapter callback = this.callback;
        int requestCode = VodRowViewFragment.PENDING_REQUEST_CODE;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
        // The captured values are checked again at run time because the fragment may have moved on
        // between post and run. A stale runnable does nothing.
        if (VodRowViewFragment.isWindowCurrent(offset, count, timeMillis, anchorView, callback, vodRowViewFragment, query, keepFocus)) {
            View contentList = vodRowViewFragment.contentList;
            // A null contentList means the view was read before being set, which throws
            // UninitializedPropertyAccessException.
            if (contentList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            // Focus already inside the list, for example on an item the user reached, is left
            // alone. Only a list with no focused child takes focus.
            if (((ViewGroup) contentList).getFocusedChild() == null) {
                View contentList2 = vodRowViewFragment.contentList;
                if (contentList2 != null) {
                    contentList2.requestFocus();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentList");
                    throw null;
                }
            }
        }
    }
}
