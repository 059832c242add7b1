/*
 * Asks for the next page from scroll events when no load is running, more pages remain and the end
 * is near. It shows the adapter footer first, and the fragment's observers later clear the flags
 * it checks.
 */
package app.grid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Requests the next page when the grid is scrolled close to its end. */
public final class PaginationScrollListener extends RecyclerView.OnScrollListener {
    public final GridLayoutManager layoutManager;
    public final GridCategoryFragment fragment;

    public PaginationScrollListener(GridLayoutManager lm, GridCategoryFragment f) { this.layoutManager = lm; this.fragment = f; }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // With 40 entries, reaching position 32 or later triggers a request. Headers and the
        // footer count toward the total.
        if (!fragment.isLoading && fragment.hasMorePages && lastVisibleItemPosition >= (totalItemCount - 8)) {
            i5.a_2.a.a("GridCategoryFragment: Loading next page");
            if (!fragment.isLoading && fragment.hasMorePages) {
                i5.a_2.a.a("GridCategoryFragment: Loading next page");
                fragment.gridAdapter.setFooterVisible(true);
                fragment.vodViewModel.loadNextPage();
            }
        }
    }
}
