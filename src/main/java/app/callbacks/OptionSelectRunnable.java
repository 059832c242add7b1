/*
 * Puts focus back on one episode row of a SelectionListFragment. It finds the option's position by
 * id in the fragment's options, asks the list for the holder of that row, and focuses the row, or
 * else the whole list.
 */
package app.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;

import java.util.List;

/**
 * Posted after an episode's watched mark changes (kind 9): focuses the row of that episode again,
 * or the list itself when the row is gone.
 */
public final class OptionSelectRunnable implements Runnable {
    public final SelectionListFragment fragment;
    public final int kind;
    public final VodFileOption option;

    public OptionSelectRunnable(SelectionListFragment fragment, int kind, VodFileOption option) {
        this.fragment = fragment;
        this.kind = kind;
        this.option = option;
    }

    @Override
    public void run() {
        RecyclerView list = fragment.selectionList;
        // The task may run after the fragment's view is gone, and it then does nothing.
        if (list == null || fragment.getView() == null) {
            return;
        }
        List<VodFileOption> rows = fragment.options;
        int position = -1;
        for (int i = 0; i < rows.size(); i++) {
            // The first row with an equal id wins. An id that is not found leaves the position at
            // -1.
            if (rows.get(i).getId().equals(option.getId())) {
                position = i;
                break;
            }
        }
        // A row that is not laid out has no holder, so it falls back to the list as a missing id
        // does.
        RecyclerView.ViewHolder holder = position >= 0 ? list.findViewHolderForAdapterPosition(position) : null;
        if (holder != null) {
            holder.itemView.requestFocus();
        } else {
            list.requestFocus();
        }
    }
}
