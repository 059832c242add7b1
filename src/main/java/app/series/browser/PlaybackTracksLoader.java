/*
 * Zero-argument callback that queues the track step of an enabled series flow and passes the
 * resulting items to the activity. Items are built only when the flow is enabled, is not CLOSED,
 * has no tracks queued yet, and the launch tracker is neither LAUNCH_ACCEPTED nor AWAY.
 * applyFlowItems is skipped only when the activity guard fails or flowState is null.
 */
package app.series.browser;

import com.elrenix.tvplayer.ui.series.SelectionListFragment;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import app.playback2.LaunchTracker;
import app.playback2.SeriesFlowState;
import app.playback2.SeriesFlowState.SeriesFlowRequest;
import app.playback2.SeriesFlowState.SeriesFlowSnapshot;
import app.playback2.SeriesFlowState.SeriesFlowSource;
import app.playback2.SeriesFlowState.SeriesFlowStatus;

public final class PlaybackTracksLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
 public final SeriesBrowserActivity activity;
 public final SelectionListFragment fragment;

 public PlaybackTracksLoader(SeriesBrowserActivity seriesBrowserActivity, SelectionListFragment selectionListFragment) {
  super(0);
  this.activity = seriesBrowserActivity;
  this.fragment = selectionListFragment;
 }

 @Override
 public final Object invoke() {
  if (SeriesBrowserActivity.categoryName(this.activity, this.fragment)) {
   SeriesFlowState seriesFlowState = this.activity.flowState;
   if (seriesFlowState != null) {
    List list = null;
    if (seriesFlowState.enabled) {
     if (seriesFlowState.snapshot.status != SeriesFlowStatus.CLOSED && !seriesFlowState.tracksQueued) {
      LaunchTracker.LaunchState launchState = seriesFlowState.launchTracker.state;
      if (launchState != LaunchTracker.LaunchState.LAUNCH_ACCEPTED && launchState != LaunchTracker.LaunchState.AWAY) {
       ArrayList arrayList = new ArrayList();
       SeriesFlowRequest seriesFlowRequest = seriesFlowState.activeRequest;
       // For a playback-sourced request, the pending playback items come first and the snapshot is
       // replaced by a copy whose status is TRACKS.
       if ((seriesFlowRequest != null ? seriesFlowRequest.source : null) == SeriesFlowSource.PLAYBACK) {
        arrayList.addAll(seriesFlowState.takePlaybackItems());
        seriesFlowState.snapshot = SeriesFlowSnapshot.copy(seriesFlowState.snapshot, 0L, null, SeriesFlowStatus.TRACKS, false, null, null, null, null, null, null, null, null, 2555);
       }
       // Setting tracksQueued means later calls fail the check above and pass only an empty list.
       seriesFlowState.tracksQueued = true;
       // The step is created from the snapshot cursor after any status change above, and it is
       // always the last item in the list.
       arrayList.add(seriesFlowState.createStep(seriesFlowState.snapshot.cursor));
       list = arrayList;
      }
     }
    }
    // Every bail-out path still calls applyFlowItems, using the kotlin.collections.CollectionsKt.emptyList() fallback.
    if (list == null) {
     list = kotlin.collections.CollectionsKt.emptyList();
    }
    this.activity.applyFlowItems(list);
   }
  }
  return kotlin.Unit.INSTANCE;
 }
}
