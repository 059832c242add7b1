/*
 * Zero-argument callback that retries a failed series flow load and pushes the result to the
 * activity. When the activity guard passes and a flow state exists, it builds a list of flow items
 * and hands it to applyFlowItems, using an empty list if no retry took place. A retry needs the
 * snapshot in ERROR with no pending launch and no pending load, so it never stacks on work already
 * under way.
 */
package app.series.browser;

import com.elrenix.tvplayer.ui.series.SelectionListFragment;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import java.util.List;

import app.playback2.SeriesFlowState;
import app.playback2.SeriesFlowState.SeriesFlowRequest;
import app.playback2.SeriesFlowState.SeriesFlowSnapshot;
import app.playback2.SeriesFlowState.SeriesFlowSource;
import app.playback2.SeriesFlowState.SeriesFlowStatus;

public final class ErrorRecoveryLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
 public final SeriesBrowserActivity activity;
 public final SelectionListFragment fragment;

 public ErrorRecoveryLoader(SeriesBrowserActivity seriesBrowserActivity, SelectionListFragment selectionListFragment) {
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
    if (seriesFlowState.snapshot.status == SeriesFlowStatus.ERROR && !seriesFlowState.launchTracker.isPending() && seriesFlowState.pendingLoad == null) {
     SeriesFlowSnapshot seriesFlowSnapshot = seriesFlowState.snapshot;
     SeriesFlowRequest seriesFlowRequest = seriesFlowSnapshot.request;
     if (seriesFlowRequest != null) {
      SeriesFlowSource source = seriesFlowRequest.source;
      // Playback-sourced requests reload tracks by series id, and the retry is skipped when the
      // snapshot has none; every other source replays the stored request.
      if (source == SeriesFlowSource.PLAYBACK) {
       String seriesId = seriesFlowSnapshot.seriesId;
       if (seriesId != null) {
        list = seriesFlowState.loadTracks(seriesId);
       }
      } else {
       // ROOT requests restart in ROOT_LOADING; all other sources restart in TRACKS_LOADING.
       list = seriesFlowState.loadRequest(seriesFlowRequest, source == SeriesFlowSource.ROOT ? SeriesFlowStatus.ROOT_LOADING : SeriesFlowStatus.TRACKS_LOADING);
      }
     }
    }
    if (list == null) {
     list = kotlin.collections.CollectionsKt.emptyList();
    }
    this.activity.applyFlowItems(list);
   }
  }
  return kotlin.Unit.INSTANCE;
 }
}
