package app.grid;

import androidx.recyclerview.widget.GridLayoutManager;

/** Handles grid span lookup - headers and footers span full width. */
public final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final GridCategoryFragment fragment;

    public GridSpanLookup(GridCategoryFragment f) { this.fragment = f; }

    @Override
    public int getSpanSize(int position) {
        // Headers and the footer take all 4 columns, and cards take one. This must match the
        // fragment's columnCount.
        return (fragment.gridAdapter.isHeaderAt(position) || fragment.gridAdapter.isFooterAt(position)) ? 4 : 1;
    }
}
