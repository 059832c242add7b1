/*
 * Item decoration that gives every row the same vertical inset above and below, and no horizontal
 * inset.
 */
package app.series.browser;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalSpacingDecoration extends RecyclerView.ItemDecoration {
 public final int spacing;

 public VerticalSpacingDecoration(int spacing) {
  this.spacing = spacing;
 }

 @Override
 public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
  Intrinsics.checkNotNullParameter(rect, "outRect");
  Intrinsics.checkNotNullParameter(view, "view");
  Intrinsics.checkNotNullParameter(recyclerView, "parent");
  Intrinsics.checkNotNullParameter(state, "state");
  int spacing = this.spacing;
  // Insets apply per item, so neighbouring rows end up 2 × spacing apart while the first and last
  // rows sit one spacing from the edges. For example, spacing 8 gives 16 px gaps and 8 px at each
  // end.
  rect.set(0, spacing, 0, spacing);
 }
}
