/*
 * Focuses the home menu card at a given position once the grid completes a layout pass. It works
 * as a one-shot global layout listener on the grid's view tree.
 */
package home;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HomeFragment fragment;
    public final int position;

    public FocusOnLayoutListener(HomeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        HomeFragment fragment = this.fragment;
        // only needed for the first layout pass
        View gridView = fragment.menuCardsGrid;
        // The listener is removed before the lookup, so it fires once even when the card's holder
        // is still missing; nothing retries.
        gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RecyclerView grid = fragment.menuCardsGrid;
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // The focus request is skipped silently if no view holder is bound at position after this
        // layout.
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                itemView.requestFocus();
            }
        }
    }
}
