/*
 * Posted to a RecyclerView to retry focusing a row after a scroll. It asks the layout manager for
 * the row's view and focuses that view. If there is no layout manager, the row has no view yet, or
 * the view refuses focus, it focuses the RecyclerView itself so that focus still lands inside the
 * list.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToPositionTask implements Runnable {

    public final LinearLayoutManager layoutManager;

    public final int position;

    public final RecyclerView recycler;

    public ScrollToPositionTask(LinearLayoutManager linearLayoutManager, int position, RecyclerView recyclerView) {
        this.layoutManager = linearLayoutManager;
        this.position = position;
        this.recycler = recyclerView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View focusTarget;
        int syncKey = SettingsFragment.SYNC_KEY;
        RecyclerView recyclerView = this.recycler;
        Intrinsics.checkNotNullParameter(recyclerView, "$recycler");
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        if (linearLayoutManager == null || (focusTarget = linearLayoutManager.findViewByPosition(this.position)) == null || !focusTarget.requestFocus()) {
            recyclerView.requestFocus();
        }
    }
}
