/*
 * Runs one of five deferred steps for VodRowViewFragment, chosen by the action code, and is meant
 * to be posted so that it runs after the current layout pass. Code 0 and the default only re-post
 * further runnables on contentList, deferring the work by another turn of the message queue. Code
 * 1 sizes rows to the measured list height, code 2 springs favoriteButton back to full scale, and
 * code 3 moves focus to the selected category, scrolling first when its row is not laid out yet.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import karaoke.FocusPostRunnable;

public final class FragmentPostTask implements Runnable {
    public final int action;
    public final VodRowViewFragment fragment;

    public FragmentPostTask(int action, VodRowViewFragment vodRowViewFragment) {
        this.action = action;
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final void run() {
        int action = this.action;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        switch (action) {
            case 0: {
                int i = VodRowViewFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                // Re-posting on contentList defers VodRowDispatchRunnable until after the list's
                // pending layout.
                View view = vodRowViewFragment.contentList;
                if (view != null) {
                    view.post(new VodRowDispatchRunnable(1, vodRowViewFragment));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentList");
                    throw null;
                }
            }
            case 1: {
                int i = VodRowViewFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                View view2 = vodRowViewFragment.contentList;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentList");
                    throw null;
                }
                // A height of 0 means the list has not been measured, so nothing changes and a
                // later run must redo the sizing. Example: height 900 and row height 150 give
                // visibleRows 6.
                int height = view2.getHeight();
                if (height > 0) {
                    int visibleRows = height / vodRowViewFragment.getRowHeight();
                    RowAdapter rowAdapter = vodRowViewFragment.rowAdapter;
                    if (rowAdapter != null) {
                        rowAdapter.visibleRows = visibleRows;
                    }
                    // notifyDataSetChanged makes every row rebind after visibleRows has changed.
                    if (rowAdapter != null) {
                        rowAdapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 2: {
                int i = VodRowViewFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                View view3 = vodRowViewFragment.favoriteButton;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoriteButton");
                    throw null;
                }
                // Animates both axes back to 1.0 over 100 ms, undoing any scale applied to the
                // button earlier.
                view3.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                return;
            }
            case 3: {
                int i = VodRowViewFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                CategoryAdapter categoryAdapter = vodRowViewFragment.categoryAdapter;
                // Without a categoryAdapter the first category, index 0, is targeted.
                int selectedIndex = categoryAdapter != null ? categoryAdapter.selectedIndex : 0;
                RecyclerView recyclerView = vodRowViewFragment.categoryList;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                // findViewHolderForAdapterPosition returns null when that row is not currently
                // laid out, for example when it is scrolled off screen.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selectedIndex);
                if (holder != null) {
                    holder.itemView.requestFocus();
                    return;
                }
                RecyclerView recyclerView2 = vodRowViewFragment.categoryList;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                // Scroll first, then post FocusPostRunnable so that the focus retry runs after
                // RecyclerView has laid out the row at selectedIndex.
                recyclerView2.scrollToPosition(selectedIndex);
                View view4 = vodRowViewFragment.categoryList;
                if (view4 != null) {
                    view4.post(new FocusPostRunnable(selectedIndex, 3, vodRowViewFragment));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
            }
            default: {
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                // The default code defers FocusRunnable(1) to the next turn of contentList's
                // queue.
                View view5 = vodRowViewFragment.contentList;
                if (view5 != null) {
                    view5.post(new FocusRunnable(1, vodRowViewFragment));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentList");
                    throw null;
                }
            }
        }
    }
}
