/*
 * First stage of a two-step focus update for VodRowViewFragment's content list. It is posted with
 * the window of items and the offset, count, time, anchor view, callback, query and flags current
 * at posting time. When run, it checks those against VodRowViewFragment.isWindowCurrent and, if
 * they still apply, posts a second runnable on the content list. That second step is a
 * FocusContentRunnable when useFocusRestore is false, and a FocusRestoreRunnable3 carrying the
 * window plus the reverseSearch, fallbackFirst and targetId values when it is true.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.ui.listeners.FileOptionsAdapter;

import java.util.ArrayList;
import java.util.List;

public final class WindowPostRunnable implements Runnable {
    public final VodRowViewFragment fragment;
    public final List window;
    public final boolean reverseSearch;
    public final int offset;
    public final int count;
    public final FileOptionAdapter callback;
    public final View anchorView;
    public final String query;
    public final boolean keepFocus;
    public final boolean fallbackFirst;
    public final String targetId;
    public final long timeMillis;
    /**
     * Selects the second stage: false posts a plain focus check, true posts the restore step that
     * also uses the window and target id.
     */
    public final boolean useFocusRestore;

    public WindowPostRunnable(boolean useFocusRestore, VodRowViewFragment fragment, boolean keepFocus, View anchorView, long timeMillis,
                              String query, int offset, int count, FileOptionAdapter callback,
                              boolean reverseSearch, ArrayList window,
                              boolean fallbackFirst, String targetId) {
        this.useFocusRestore = useFocusRestore;
        this.fragment = fragment;
        this.keepFocus = keepFocus;
        this.anchorView = anchorView;
        this.timeMillis = timeMillis;
        this.query = query;
        this.offset = offset;
        this.count = count;
        this.callback = callback;
        this.reverseSearch = reverseSearch;
        this.window = window;
        this.fallbackFirst = fallbackFirst;
        this.targetId = targetId;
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
        boolean reverseSearch = this.reverseSearch;
        boolean fallbackFirst = this.fallbackFirst;
        String targetId = this.targetId;
        int requestCode = VodRowViewFragment.PENDING_REQUEST_CODE;
        final VodRowViewFragment vodRowViewFragment = this.fragment;
        Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
        List window = this.window;
        Intrinsics.checkNotNullParameter(window, "$window");
        // Stale runnables stop here. The second stage repeats the check because it runs on a later
        // turn of the main loop, when the window may have changed again.
        if (VodRowViewFragment.isWindowCurrent(offset, count, timeMillis, anchorView, callback, vodRowViewFragment, query, keepFocus)) {
            FocusContentRunnable runnable;
            // The plain focus path needs only the values that identify the window, so the window,
            // reverseSearch, fallbackFirst and targetId are not passed on.
            if (!useFocusRestore) {
                View contentList = vodRowViewFragment.contentList;
                if (contentList != null) {
                    runnable = new FocusContentRunnable(offset, count, timeMillis, anchorView, callback, vodRowViewFragment, query, keepFocus);
                    contentList.post(runnable);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentList");
                    throw null;
                }
            }
            // Reached only when useFocusRestore is true; a null contentList throws
            // UninitializedPropertyAccessException as on the other path.
            View contentList = vodRowViewFragment.contentList;
            if (contentList != null) {
                contentList.post(new FocusRestoreRunnable3(reverseSearch, window, vodRowViewFragment, fallbackFirst, targetId, keepFocus, anchorView, timeMillis, query, offset, count, callback));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
        }
    }
}
