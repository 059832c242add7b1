package app.series.browser;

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
  m4.k_2.f("outRect", rect);
  m4.k_2.f("view", view);
  m4.k_2.f("parent", recyclerView);
  m4.k_2.f("state", state);
  int spacing = this.spacing;
  // Spacing is added above and below every item, so neighbours end up 2 × spacing apart. For
  // example, spacing 8 gives a 16 px gap.
  rect.set(0, spacing, 0, spacing);
 }
}
