/*
 * Draws a thin horizontal bar above every RecyclerView row except the first. getItemOffsets
 * reserves a gap of the given height at the top of each such row. onDraw paints that gap with the
 * given Paint, inset by the margin on both sides.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final int margin;
    private final Paint paint;
    
    public DividerDecoration(final int height, final int margin, final Paint paint) {
        this.height = height;
        this.margin = margin;
        this.paint = paint;
    }
    
    @Override
    public void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // Position 0 gets no gap, and neither does a view that has no adapter position (-1), for
        // example one being removed.
        if (recyclerView.getChildAdapterPosition(view) > 0) {
            rect.top = this.height;
        }
    }
    
    @Override
    public void onDraw(final Canvas canvas, final RecyclerView recyclerView, final RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = recyclerView.getChildAt(i);
            if (recyclerView.getChildAdapterPosition(child) > 0) {
                // The bar fills exactly the reserved gap. For example, a child at top 100 with
                // height 2 gets a bar from y=98 to y=100.
                final int n = child.getTop() - this.height;
                canvas.drawRect((float)this.margin, (float)n, (float)(recyclerView.getWidth() - this.margin), (float)(this.height + n), this.paint);
            }
        }
    }
}
