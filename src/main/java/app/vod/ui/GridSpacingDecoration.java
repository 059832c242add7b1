/*
 * RecyclerView decoration for VodGridFragment's grid that pads ordinary items and leaves header
 * and footer items unpadded. For each child it asks the fragment's current adapter whether that
 * adapter position is a header or a footer.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.grid.VodGridAdapter;

/**
 * Item decoration that applies horizontal and vertical spacing around grid items.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final VodGridFragment host;
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public GridSpacingDecoration(VodGridFragment host, int horizontalSpacing, int verticalSpacing) {
        this.host = host;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView rv, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(rv, "parent");
        Intrinsics.checkNotNullParameter(state, "state");

        // Can be -1 (RecyclerView.NO_POSITION) for a view being removed; it is passed to the
        // adapter checks unchanged.
        int position = rv.getChildAdapterPosition(view);
        VodGridAdapter adapter = host.adapter;
        // Without an adapter the rect is left as it is.
        if (adapter == null) return;

        // No decoration for header / footer items
        if (adapter.isHeaderAt(position) || adapter.isFooterAt(position)) {
            rect.set(0, 0, 0, 0);
        } else {
            // Each item gets the same padding on both sides, so neighbours end up twice as far
            // apart: a spacing of 8 gives 16 between two items and 8 at the grid's outer edges.
            rect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        }
    }
}
