/*
 * When a row is selected in the home grid, prefetches that row's images and records it as the
 * adapter's focused row. If selection moved from another row, that row's remembered scroll
 * position is reset to 0. When its SpotlightHolder still shows that row, the holder is rebound to
 * its first item, so returning to the row starts at the beginning.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class LaneSelectionListener extends OnChildViewHolderSelectedListener {
    public final CinematicHomeAdapter adapter;

    public LaneSelectionListener(CinematicHomeAdapter cinematicHomeAdapter) {
        this.adapter = cinematicHomeAdapter;
    }

    @Override // androidx.leanback.widget.OnChildViewHolderSelectedListener
    public final void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position, int subPosition) {
        // Positions below 0 or not below the adapter's item count are ignored before the current
        // list is indexed.
        if (position < 0) return;
        CinematicHomeAdapter cinematicHomeAdapter = this.adapter;
        if (position >= cinematicHomeAdapter.getItemCount()) return;

        String rowId = ((BrowseRow) cinematicHomeAdapter.getCurrentList().get(position)).getId();
        cinematicHomeAdapter.prefetchImages(position);

        String previousRowId = cinematicHomeAdapter.getFocusedVodId();
        cinematicHomeAdapter.setFocusedVodId(rowId);
        // Nothing more happens on the first selection, when no row was focused before, or when the
        // same row is selected again.
        if (previousRowId == null || Intrinsics.areEqual(previousRowId, rowId)) return;

        // Reset the row that lost selection back to its first item.
        cinematicHomeAdapter.scrollPositions.put(previousRowId, 0);
        List<BrowseRow> currentList = cinematicHomeAdapter.getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");

        int rowIndex = -1;
        int counter = 0;
        // The previous row is found by its id rather than its old position. If it is no longer in
        // the list, rowIndex stays -1 and the method stops.
        for (Object o : currentList) {
            if (Intrinsics.areEqual(((BrowseRow) o).getId(), previousRowId)) {
                rowIndex = counter;
                break;
            }
            counter++;
        }
        if (rowIndex < 0) return;

        RecyclerView rv = cinematicHomeAdapter.getRecyclerView();
        // Only a bound SpotlightHolder at that index is reset. Other holder types, or no holder at
        // that position, end the method early.
        RecyclerView.ViewHolder holder = rv != null ? rv.findViewHolderForAdapterPosition(rowIndex) : null;
        CinematicHomeAdapter.SpotlightHolder sh = holder instanceof CinematicHomeAdapter.SpotlightHolder ? (CinematicHomeAdapter.SpotlightHolder) holder : null;
        if (sh == null) return;

        BrowseRow currentRow = sh.getCurrentRow();
        // The holder may have been rebound to another row, so it must still show the previous row
        // before its scroll position and focusRetries are reset and bindFirstItem runs.
        if (Intrinsics.areEqual(currentRow != null ? currentRow.getId() : null, previousRowId)) {
            BrowseRow checkRow = sh.getCurrentRow();
            if (checkRow == null) return;

            cinematicHomeAdapter.scrollPositions.put(checkRow.getId(), 0);
            sh.focusRetries = 0;
            sh.bindFirstItem();
        }
    }
}
