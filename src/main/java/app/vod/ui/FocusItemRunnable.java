/*
 * Deferred focus move for VodRowViewFragment. When it runs, it first asks
 * VodRowViewFragment.canRestoreFocus, with the captured flag, view, row id and row, whether focus
 * may still move. It then finds the target item in the content adapter's current list by id and
 * focuses the row view bound at that position. All inputs are captured at construction, but the
 * check and the lookup use the state at run time.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.VodItem;

import java.util.List;

public final class FocusItemRunnable implements Runnable {
    public final boolean restoreFocus;

    public final View view;

    public final long rowId;

    public final RowAdapter row;

    public final VodItem targetItem;

    public final VodRowViewFragment owner;

    public FocusItemRunnable(VodRowViewFragment vodRowViewFragment, boolean restoreFocus, View view, long rowId, RowAdapter rowAdapter, VodItem targetItem) {
        this.owner = vodRowViewFragment;
        this.restoreFocus = restoreFocus;
        this.view = view;
        this.rowId = rowId;
        this.row = rowAdapter;
        this.targetItem = targetItem;
    }

    @Override
    public final void run() {
        boolean restore = this.restoreFocus;
        View view = this.view;
        long rowId = this.rowId;
        RowAdapter row = this.row;
        int companion = VodRowViewFragment.COMPANION;
        VodRowViewFragment this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (!VodRowViewFragment.canRestoreFocus(restore, view, this$0, rowId, row)) {
            return;
        }
        androidx.recyclerview.widget.ListAdapter adapter = this$0.contentAdapter;
        int index = -1;
        if (adapter != null) {
            List<VodItem> list = adapter.getCurrentList();
            if (list != null) {
                int idx = 0;
                // Linear scan that matches by id (areEqual handles nulls), so a replaced item
                // object with the same id is still found. The first match wins: a target at index
                // 4 gives 4, and no match leaves -1, so nothing is focused.
                for (VodItem item : list) {
                    if (Intrinsics.areEqual(item.getId(), this.targetItem.getId())) {
                        index = idx;
                        break;
                    }
                    idx++;
                }
            }
        }
        if (index >= 0) {
            RecyclerView contentList = this$0.contentList;
            if (contentList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            // Returns null when that position has no bound view, e.g. when it is scrolled off
            // screen. Focus is then left as it is and no scroll is attempted.
            RecyclerView.ViewHolder holder = contentList.findViewHolderForAdapterPosition(index);
            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    itemView.requestFocus();
                }
            }
        }
    }
}
