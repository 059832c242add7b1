package app.grid;

import android.view.View;

import com.elrenix.tvplayer.data.models.VodItem;

import java.util.List;

/** Observes items state flow and handles state transitions. */
public final class ItemsReceivedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final GridCategoryFragment fragment;

    public ItemsReceivedHandler(GridCategoryFragment f) { super(1); this.fragment = f; }

    @Override
    public Object invoke(Object obj) {
        @SuppressWarnings("unchecked")
        List<VodItem> items = (List<VodItem>) obj;
        i5.a_2.a.a("GridCategoryFragment: Received " + (items != null ? items.size() : 0) + " items");
        // A null or empty list switches to the empty state even if earlier pages were shown.
        if (items == null || items.isEmpty()) {
            GridCategoryFragment.showEmptyState(fragment);
            return kotlin.Unit.INSTANCE;
        }
        fragment.loadingView.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.emptyView.setVisibility(View.GONE);
        // Films shown before the update (the entries less the month headers and the footer). If the
        // new list has no more films than this, pagination stops. A count of 0 (first page) never
        // stops it.
        int initialSize = 0;
        for (GridEntry entry : fragment.gridAdapter.getCurrentList()) {
            if (entry instanceof GridEntry.Content) {
                initialSize++;
            }
        }
        List<GridEntry> entries = DateGrouper.groupByDate(items);
        fragment.gridAdapter.submitList(entries);
        if (items.size() <= initialSize && initialSize > 0) {
            fragment.hasMorePages = false;
        }
        i5.a_2.a.a("GridCategoryFragment: Showing " + items.size() + " items, hasMorePages=" + fragment.hasMorePages);
        return kotlin.Unit.INSTANCE;
    }
}
