/*
 * Supplies per-position column spans to the VOD grid's GridLayoutManager, based on the adapter's
 * header and footer checks.
 */
package app.vod.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import app.grid.VodGridAdapter;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final VodGridFragment fragment;

    public GridSpanSizeLookup(VodGridFragment vodGridFragment) {
        super();
        this.fragment = vodGridFragment;
    }

    // Header and footer items span 5 columns, all others one.
    @Override
    public final int getSpanSize(int i) {
        VodGridFragment vodGridFragment = this.fragment;
        VodGridAdapter gridAdapter = vodGridFragment.gridAdapter;
        // If the adapter is not yet set, neither check can pass, so every position spans one
        // column.
        if (gridAdapter == null || !gridAdapter.isHeaderAt(i)) {
            VodGridAdapter gridAdapter2 = vodGridFragment.gridAdapter;
            if (!(gridAdapter2 != null && gridAdapter2.isFooterAt(i))) {
                return 1;
            }
        }
        return 5;
    }
}
