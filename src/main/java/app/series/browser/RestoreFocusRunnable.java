/*
 * Deferred task that puts focus back on a list row after the fragment's content may have changed.
 * It captures the root view, the adapter and the row position when it is created. It does nothing
 * unless the fragment still has that same root view and its list still uses that same adapter.
 */
package app.series.browser;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.ui.series.SelectionListFragment;

public final class RestoreFocusRunnable implements Runnable {
 public final SelectionListFragment fragment;
 public final View rootView;
 public final OptionsSection adapter;
 public final int position;

 public RestoreFocusRunnable(SelectionListFragment selectionListFragment, View view, OptionsSection capturedAdapter, int position) {
  this.fragment = selectionListFragment;
  this.rootView = view;
  this.adapter = capturedAdapter;
  this.position = position;
 }

 @Override
 public final void run() {
  SelectionListFragment selectionListFragment = this.fragment;
  Intrinsics.checkNotNullParameter(selectionListFragment, "this$0");
  OptionsSection capturedAdapter = this.adapter;
  Intrinsics.checkNotNullParameter(capturedAdapter, "$capturedAdapter");
  // Comparing identities rather than content means that a recreated view or a swapped adapter
  // cancels the restore.
  if (selectionListFragment.getView() == this.rootView) {
   RecyclerView selectionList = selectionListFragment.selectionList;
   if (selectionList == null) {
    Intrinsics.throwUninitializedPropertyAccessException("selectionList");
    throw null;
   }
   if (selectionList.getAdapter() == capturedAdapter) {
    RecyclerView selectionList2 = selectionListFragment.selectionList;
    if (selectionList2 == null) {
     Intrinsics.throwUninitializedPropertyAccessException("selectionList");
     throw null;
    }
    // The row's own view is tried first. If its holder is not laid out, or the view refuses focus,
    // focus falls back to the list itself.
    RecyclerView.ViewHolder holder = selectionList2.findViewHolderForAdapterPosition(this.position);
    if (holder != null) {
     View itemView = holder.itemView;
     if (itemView != null && itemView.requestFocus()) return;
    }
    View listView = selectionListFragment.selectionList;
    if (listView != null) {
     listView.requestFocus();
     return;
    }
    Intrinsics.throwUninitializedPropertyAccessException("selectionList");
    throw null;
   }
  }
 }
}
