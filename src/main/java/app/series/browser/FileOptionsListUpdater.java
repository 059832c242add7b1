/*
 * One-argument callback that receives the full VodFileOption list and feeds the part the fragment
 * shows into its adapter. In season mode it keeps only seasons, stores per-season watched-episode
 * counts on the adapter, submits the list, and requests ratings for seasons that have no
 * selectionState entry. In episode mode it keeps only episodes, stores them as options, reports
 * the episode count for the current season through onEpisodeClick, and submits them. Both branches
 * end with refreshWatchedState.
 */
package app.series.browser;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.b1_2;
import androidx.recyclerview.widget.ListAdapter;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

import app.playback2.WatchedEpisodesManager;
import app.vod.ui.VodViewModel;

public final class FileOptionsListUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
 public final SelectionListFragment fragment;

 public FileOptionsListUpdater(SelectionListFragment selectionListFragment) {
  super(1);
  this.fragment = selectionListFragment;
 }

 @Override
 public final Object invoke(Object obj) {
  List list = (List) obj;
  SelectionListFragment selectionListFragment = this.fragment;
  if (selectionListFragment.isSeasons) {
   Intrinsics.checkNotNull(list);
   ArrayList arrayList = new ArrayList();
   for (Object obj2 : list) {
    if (((VodFileOption) obj2).isSeason()) {
     arrayList.add(obj2);
    }
   }
   VodItem vodItem = selectionListFragment.vodItem;
   if (vodItem != null) {
    // The map's capacity is derived from the number of seasons and is never below 16.
    int capacity = a4.d0_2.C(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
    if (capacity < 16) {
     capacity = 16;
    }
    LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
    Iterator it = arrayList.iterator();
    while (it.hasNext()) {
     VodFileOption vodFileOption = (VodFileOption) it.next();
     String id = vodFileOption.getId();
     WatchedEpisodesManager watchedEpisodesManager = selectionListFragment.watchedEpisodesManager;
     if (watchedEpisodesManager == null) {
      Intrinsics.throwUninitializedPropertyAccessException("watchedEpisodesManager");
      throw null;
     }
     // Each season id maps to the watched count for that season of the current vodItem; if a
     // season id appears twice, the later count wins.
     linkedHashMap.put(id, watchedEpisodesManager.countWatchedEpisodes(vodItem.getId().toString(), vodFileOption.getId()));
    }
    OptionsSection optionsSection = selectionListFragment.adapter;
    if (optionsSection == null) {
     Intrinsics.throwUninitializedPropertyAccessException("adapter");
     throw null;
    }
    // The counts are stored before submitList runs, so they are already present when rows for the
    // new list bind.
    optionsSection.watchedEpisodeCounts = linkedHashMap;
   }
   ListAdapter listAdapter = selectionListFragment.adapter;
   if (listAdapter == null) {
    Intrinsics.throwUninitializedPropertyAccessException("adapter");
    throw null;
   }
   listAdapter.submitList(arrayList, new b1_2(arrayList, 5, selectionListFragment));
   VodItem vodItem2 = selectionListFragment.vodItem;
   if (vodItem2 != null) {
    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
    ListIterator listIterator = arrayList.listIterator();
    while (listIterator.hasNext()) {
     arrayList2.add(((VodFileOption) listIterator.next()).getId());
    }
    ArrayList arrayList3 = new ArrayList();
    Iterator it2 = arrayList2.iterator();
    while (it2.hasNext()) {
     Object next2 = it2.next();
     // Only ids with no key in selectionState are sent for ratings; if every id already has a key,
     // loadRatings is not called.
     if (!selectionListFragment.selectionState.containsKey((String) next2)) {
      arrayList3.add(next2);
     }
    }
    if (!arrayList3.isEmpty()) {
     VodViewModel vodViewModel = selectionListFragment.viewModel;
     if (vodViewModel != null) {
      // An uninitialized viewModel only throws when there are ids to load.
      vodViewModel.loadRatings(vodItem2.getId(), arrayList3, false, 0L);
     } else {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
     }
    }
   }
   selectionListFragment.refreshWatchedState();
  } else {
   Intrinsics.checkNotNull(list);
   ArrayList arrayList4 = new ArrayList();
   Iterator iterator = list.iterator();
   while (iterator.hasNext()) {
    Object next = iterator.next();
    VodFileOption vodFileOption2 = (VodFileOption) next;
    if (vodFileOption2.isEpisode()) {
     arrayList4.add(next);
    }
   }
   // options is replaced by the filtered list even when that list is empty.
   selectionListFragment.options = arrayList4;
   // The count is reported only for a non-empty episode list and a positive seasonId. For example,
   // season 2 with 10 episodes calls onEpisodeClick("2", 10).
   if (!arrayList4.isEmpty()) {
    int seasonId = selectionListFragment.seasonId;
    if (seasonId > 0) {
     kotlin.jvm.functions.Function2 onEpisodeClick = selectionListFragment.onEpisodeClick;
     if (onEpisodeClick != null) {
      onEpisodeClick.invoke(String.valueOf(seasonId), arrayList4.size());
     }
    }
   }
   ListAdapter listAdapter2 = selectionListFragment.adapter;
   if (listAdapter2 == null) {
    Intrinsics.throwUninitializedPropertyAccessException("adapter");
    throw null;
   }
   listAdapter2.submitList(arrayList4, new androidx.media3.common.util.g_2(selectionListFragment, 6, arrayList4));
   selectionListFragment.refreshWatchedState();
  }
  return kotlin.Unit.INSTANCE;
 }
}
