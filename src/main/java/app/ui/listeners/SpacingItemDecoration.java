package app.ui.listeners;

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
        m4.k_2.f("outRect", outRect);
        m4.k_2.f("view", view);
        m4.k_2.f("parent", parent);
        m4.k_2.f("state", state);
        outRect.set(0, spacing, 0, spacing);
    }
}
