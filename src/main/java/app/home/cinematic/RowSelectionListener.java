/*
 * Leanback selection listener that asks the fragment to recompute navigation visibility each time
 * any child in the list is selected.
 */
package app.home.cinematic;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

public final class RowSelectionListener extends OnChildViewHolderSelectedListener {
    public final CinematicHomeFragment fragment;

    public RowSelectionListener(CinematicHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        this.fragment.updateNavVisibility();
    }
}
