/*
 * Posted task with two behaviours for VodRowViewFragment, chosen by mode. Mode 0 refreshes the
 * content only if the fragment still has a view, since the task can run after the view is gone.
 * Any other mode returns focus to the content list. It resolves a target position and focuses the
 * bound row if there is one. Otherwise it scrolls to that position and posts a FocusRequestTask
 * for the same index to run later.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;
import karaoke.FocusRequestTask;

import com.elrenix.tvplayer.data.models.VodItem;

import java.util.Iterator;
import java.util.List;

public final class FocusRestoreRunnable implements Runnable {
    /**
     * 0 selects the refresh path; every other value selects focus restore.
     */
    public final int mode;

    public final VodRowViewFragment owner;

    public FocusRestoreRunnable(int mode, VodRowViewFragment vodRowViewFragment) {
        this.mode = mode;
        this.owner = vodRowViewFragment;
    }

    @Override
    public final void run() {
        int index;
        VodRowViewFragment fragment = this.owner;
        switch (this.mode) {
            case 0: {
                int companion = VodRowViewFragment.COMPANION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // getView() is null once the fragment's view is destroyed, so a late run skips the
                // refresh instead of touching views that no longer exist.
                if (fragment.getView() != null) {
                    fragment.refreshContent();
                }
                return;
            }
            default: {
                int companion = VodRowViewFragment.COMPANION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                VodItem selectedItem = fragment.selectedItem;
                int noPosition = -1;
                // Prefer the selected item's position, then the first visible row, then 0
                resolve: {
                    if (selectedItem != null) {
                        androidx.recyclerview.widget.ListAdapter adapter = fragment.contentAdapter;
                        Integer selectedPosition;
                        if (adapter != null) {
                            List items = adapter.getCurrentList();
                            if (items != null) {
                                // Searches the adapter's current list by id, so the selected item
                                // is found even if its object was replaced. A miss gives -1, which
                                // becomes null so the next fallback applies. Example: a selected
                                // id at index 7 gives 7.
                                Iterator iterator = items.iterator();
                                int position = 0;
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        position = -1;
                                        break;
                                    }
                                    if (Intrinsics.areEqual(((VodItem) iterator.next()).getId(), selectedItem.getId())) {
                                        break;
                                    }
                                    position++;
                                }
                                selectedPosition = position;
                                if (selectedPosition.intValue() < 0) {
                                    selectedPosition = null;
                                }
                            } else {
                                selectedPosition = null;
                            }
                        } else {
                            selectedPosition = null;
                        }
                        if (selectedPosition != null) {
                            index = selectedPosition;
                            break resolve;
                        }
                    }
                    RecyclerView contentList = fragment.contentList;
                    if (contentList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentList");
                        throw null;
                    }
                    RecyclerView.LayoutManager layoutManager = contentList.getLayoutManager();
                    LinearLayoutManager linearLayoutManager;
                    // Only a LinearLayoutManager, including its subclass GridLayoutManager, can
                    // report the first visible position; any other manager falls back to 0.
                    if (layoutManager instanceof LinearLayoutManager) {
                        linearLayoutManager = (LinearLayoutManager) layoutManager;
                    } else {
                        linearLayoutManager = null;
                    }
                    if (linearLayoutManager != null) {
                        // findFirstVisibleItemPosition returns -1 when nothing is shown;
                        // findViewByPosition then gives null, and the index falls back to 0.
                        // Example: no selected item with rows 12 to 18 on screen gives 12.
                        View firstVisible = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition());
                        Integer visiblePosition = firstVisible != null ? linearLayoutManager.getPosition(firstVisible) : noPosition;
                        if (visiblePosition.intValue() < 0) {
                            visiblePosition = null;
                        }
                        if (visiblePosition != null) {
                            index = visiblePosition;
                        } else {
                            index = 0;
                        }
                    } else {
                        index = 0;
                    }
                }
                RecyclerView recycler = fragment.contentList;
                if (recycler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentList");
                    throw null;
                }
                // Null when the index has no bound view, e.g. when it is off screen after a data
                // change.
                RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(index);
                if (holder != null) {
                    holder.itemView.requestFocus();
                    AppLog.sink.log(androidx.recyclerview.widget.f_2.c("VodRowViewFragment: Focus returned to content list position ", index, " (selected item)"));
                } else {
                    RecyclerView recycler2 = fragment.contentList;
                    if (recycler2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentList");
                        throw null;
                    }
                    // Scrolling first lets the row be bound. The focus request is posted instead
                    // of made here because the layout caused by the scroll has not run yet.
                    recycler2.scrollToPosition(index);
                    View recyclerView = fragment.contentList;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentList");
                        throw null;
                    }
                    recyclerView.post(new FocusRequestTask(fragment, index, 1));
                }
                return;
            }
        }
    }
}
