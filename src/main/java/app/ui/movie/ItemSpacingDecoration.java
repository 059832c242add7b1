/*
 * RecyclerView decoration that gives every item the same top and bottom inset and no left or right
 * inset.
 */
package app.ui.movie;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Adds the same spacing above and below every list item. */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // Each item adds the spacing both above and below itself, so two neighbours end up
        // separated by twice the value. For example, a spacing of 8 puts 16 pixels between items.
        outRect.set(0, this.spacing, 0, this.spacing);
    }
}
