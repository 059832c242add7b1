/*
 * Sets each carousel item's left and right offsets to zero and leaves the top and bottom offsets
 * untouched.
 */
package home;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CarouselItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {

        rect.left = 0;
        rect.right = 0;
    }
}
