/*
 * One-shot layout listener that, after the next layout pass, moves focus to the first child
 * currently laid out in the fragment's selection list.
 */
package app.series.browser;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;

import com.elrenix.tvplayer.ui.series.SelectionListFragment;

public final class FocusFirstChildOnLayout implements View.OnLayoutChangeListener {
 public final SelectionListFragment fragment;

 public FocusFirstChildOnLayout(SelectionListFragment selectionListFragment) {
  this.fragment = selectionListFragment;
 }

 @Override
 public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
  // Removing the listener first makes it fire only once; without this, every later layout would
  // pull focus back to the top.
  view.removeOnLayoutChangeListener(this);
  ViewGroup selectionList = this.fragment.selectionList;
  if (selectionList == null) {
   Intrinsics.throwUninitializedPropertyAccessException("selectionList");
   throw null;
  }
  View firstChild = selectionList.getChildAt(0);
  if (firstChild != null) {
   firstChild.requestFocus();
  }
 }
}
