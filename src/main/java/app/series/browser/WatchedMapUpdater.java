/*
 * One-argument callback that applies a map of season id to watched-episode count to the season
 * list; episode mode and empty maps are ignored. It merges the fragment's selectionState over the
 * incoming map and lets the adapter update its counts, keeping the positions the adapter returns.
 * It then recomputes the adapter's per-season watched counts from the watched-episodes manager and
 * rebinds only the returned positions. Finally it reports each incoming entry through
 * onEpisodeClick.
 */
package app.series.browser;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.playback2.WatchedEpisodesManager;

public final class WatchedMapUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
 public final SelectionListFragment fragment;

 public WatchedMapUpdater(SelectionListFragment selectionListFragment) {
  super(1);
  this.fragment = selectionListFragment;
 }

 @Override
 public final Object invoke(Object obj) {
  Map map = (Map) obj;
  SelectionListFragment selectionListFragment = this.fragment;
  if (selectionListFragment.isSeasons) {
   Intrinsics.checkNotNull(map);
   if (!map.isEmpty()) {
    Map mutableMap = a4.e0_2.M(map);
    // selectionState entries overwrite incoming entries with the same key. For example, with
    // incoming {s1→3} and selectionState {s1→5}, s1 is passed to the adapter as 5.
    for (Map.Entry entry : selectionListFragment.selectionState.entrySet()) {
     mutableMap.put((String) entry.getKey(), Integer.valueOf(((Number) entry.getValue()).intValue()));
    }
    OptionsSection optionsSection = selectionListFragment.adapter;
    if (optionsSection == null) {
     Intrinsics.throwUninitializedPropertyAccessException("adapter");
     throw null;
    }
    // The returned positions are kept so that only those rows are rebound below.
    Set<Integer> updateWatchedCounts = optionsSection.updateEpisodeCounts(mutableMap);
    VodItem vodItem = selectionListFragment.vodItem;
    // Without a vodItem, the merged counts are still applied, but watchedEpisodeCounts is left as
    // it was.
    if (vodItem != null) {
     ListAdapter listAdapter = selectionListFragment.adapter;
     if (listAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
     }
     List currentList = listAdapter.getCurrentList();
     Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
     int capacity = a4.d0_2.C(CollectionsKt.collectionSizeOrDefault(currentList, 10));
     if (capacity < 16) {
      capacity = 16;
     }
     LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
     Iterator it = currentList.iterator();
     while (it.hasNext()) {
      VodFileOption vodFileOption = (VodFileOption) it.next();
      String id = vodFileOption.getId();
      WatchedEpisodesManager watchedEpisodesManager = selectionListFragment.watchedEpisodesManager;
      if (watchedEpisodesManager == null) {
       Intrinsics.throwUninitializedPropertyAccessException("watchedEpisodesManager");
       throw null;
      }
      // Counts are keyed by the ids in the adapter's current list, not by the incoming map, so
      // seasons missing from the map are refreshed too.
      linkedHashMap.put(id, watchedEpisodesManager.countWatchedEpisodes(vodItem.getId().toString(), vodFileOption.getId()));
     }
     OptionsSection optionsSection2 = selectionListFragment.adapter;
     if (optionsSection2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
     }
     optionsSection2.watchedEpisodeCounts = linkedHashMap;
    }
    for (Number number : updateWatchedCounts) {
     int intValue = number.intValue();
     RecyclerView.Adapter adapter = selectionListFragment.adapter;
     if (adapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
     }
     // The "data_update" payload is delivered to onBindViewHolder with the payload list, so the
     // row can be updated in place instead of rebound from scratch.
     adapter.notifyItemChanged(intValue, "data_update");
    }
    // onEpisodeClick receives the original incoming counts, not the merged ones, once per entry.
    Iterator it2 = map.entrySet().iterator();
    while (it2.hasNext()) {
     Map.Entry entry2 = (Map.Entry) it2.next();
     String key = (String) entry2.getKey();
     int count = ((Number) entry2.getValue()).intValue();
     kotlin.jvm.functions.Function2 onEpisodeClick = selectionListFragment.onEpisodeClick;
     if (onEpisodeClick != null) {
      onEpisodeClick.invoke(key, count);
     }
    }
   }
  }
  return kotlin.Unit.INSTANCE;
 }
}
