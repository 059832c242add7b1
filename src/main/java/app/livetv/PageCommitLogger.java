/*
 * Runs once a page of channels has been committed. It counts the rows with a non-empty name,
 * writes a warning-level log line with the current page number and that count under the fragment's
 * log tag, calls finishPageLoad and posts a FocusPositionTask with the same selected id, flags and
 * page items. Unlike PageCommitTask's second mode it neither fades the list in nor checks a
 * request id.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;
import android.view.View;

import app.playback2.ResumeState;

import com.elrenix.tvplayer.data.models.Channel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class PageCommitLogger implements Runnable {
    public final LiveTvFragment fragment;
    public final List pageItems;
    public final String selectedId;
    public final boolean isFirstPage;
    public final boolean isForced;

    public PageCommitLogger(LiveTvFragment liveTvFragment, String selectedId, ArrayList pageItems, boolean isFirstPage, boolean isForced) {
        this.fragment = liveTvFragment;
        this.pageItems = pageItems;
        this.selectedId = selectedId;
        this.isFirstPage = isFirstPage;
        this.isForced = isForced;
    }

    @Override
    public final void run() {
        String selectedId = this.selectedId;
        boolean isFirstPage = this.isFirstPage;
        boolean isForced = this.isForced;
        ResumeState resumeState = LiveTvFragment.resumeState;
        LiveTvFragment liveTvFragment = this.fragment;
        Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
        List list = this.pageItems;
        Intrinsics.checkNotNullParameter(list, "$pageItems");
        int page = liveTvFragment.currentPage;
        int rowCount = 0;
        // Rows with an empty name are left out, so a page of 25 items with 3 empty names logs
        // rows=22.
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
        // Focusing is posted after finishPageLoad, so it runs after this task returns rather than
        // inside it.
        liveTvFragment.finishPageLoad();
        View view = liveTvFragment.channelsRecycler;
        if (view != null) {
            view.post(new FocusPositionTask(liveTvFragment, selectedId, list, isFirstPage, isForced));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
            throw null;
        }
    }
}
