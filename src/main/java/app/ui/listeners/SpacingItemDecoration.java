/*
 * Gives every RecyclerView item a fixed vertical inset through getItemOffsets.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the same spacing above and below every item.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // Left and right stay 0. Each item adds spacing on both sides, so neighbours end up 2 ×
        // spacing apart; e.g. spacing 8 px gives 16 px between items and 8 px at the list ends.
        outRect.set(0, spacing, 0, spacing);
    }
}
