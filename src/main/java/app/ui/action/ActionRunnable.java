package app.ui.action;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.ui.series.SelectionListFragment;

/**
 * R8-merged app lambda posted by ViewActionRunnable2: 8 = once the selection list has scrolled to
 * the selected row, give that row the focus (the list itself when the row is not laid out).
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                SelectionListFragment fragment = (SelectionListFragment) target;
                RecyclerView list = fragment.selectionList;
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(fragment.selectedIndex);
                View row = holder != null ? holder.itemView : null;
                if (row != null) {
                    row.requestFocus();
                } else {
                    list.requestFocus();
                }
                return;
            }
            default:
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}
