/*
 * One-argument callback that replaces the adapter's set of selected season ids and rebinds only
 * the season rows whose membership changed. It acts only in season mode and throws if the adapter
 * is not yet initialised.
 */
package app.series.browser;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class WatchedSetUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
 public final SelectionListFragment fragment;

 public WatchedSetUpdater(SelectionListFragment selectionListFragment) {
  super(1);
  this.fragment = selectionListFragment;
 }

 @Override
 public final Object invoke(Object obj) {
  Set<Integer> set;
  Set set2 = (Set) obj;
  SelectionListFragment selectionListFragment = this.fragment;
  if (selectionListFragment.isSeasons) {
   OptionsSection optionsSection = selectionListFragment.adapter;
   if (optionsSection != null) {
    Intrinsics.checkNotNull(set2);
    // The old set is kept before the swap so each row can be compared against both sets; when the
    // two sets are equal, the scan is skipped.
    Set<String> set3 = optionsSection.selectedSeasonIds;
    optionsSection.selectedSeasonIds = set2;
    if (Intrinsics.areEqual(set3, set2)) {
     set = a4.w_2.d;
    } else {
     set = new LinkedHashSet<>();
     List currentList = optionsSection.getCurrentList();
     Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
     Iterator it = currentList.iterator();
     int index = 0;
     while (it.hasNext()) {
      int index2 = index + 1;
      if (index < 0) {
       b5.a_2.v();
       throw null;
      }
      VodFileOption vodFileOption = (VodFileOption) it.next();
      // A row is notified only if it is a season and its id is in exactly one of the two sets. For
      // example, with old {s1,s2}, new {s2,s3} and list [s1,s2,s3], positions 0 and 2 are
      // notified.
      if (vodFileOption.isSeason() && set3.contains(vodFileOption.getId()) != set2.contains(vodFileOption.getId())) {
       set.add(Integer.valueOf(index));
      }
      index = index2;
     }
    }
    // Each changed position is rebound with the "data_update" payload rather than refreshing the
    // whole list.
    for (Number number : set) {
     RecyclerView.Adapter adapter = selectionListFragment.adapter;
     if (adapter != null) {
      adapter.notifyItemChanged(number.intValue(), "data_update");
     } else {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
     }
    }
   } else {
    Intrinsics.throwUninitializedPropertyAccessException("adapter");
    throw null;
   }
  }
  return kotlin.Unit.INSTANCE;
 }
}
