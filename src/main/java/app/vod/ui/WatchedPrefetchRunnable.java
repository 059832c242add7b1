/*
 * Runs one of two deferred jobs for VodRowViewFragment, chosen by the action code. Code 0 starts a
 * season fetch for the current item only if that item's id is among the series the user has
 * watched episodes of, building and caching that id set on the fragment the first time. Any other
 * code performs a pending content reload once, if a reload was requested and the fragment still
 * has a view.
 */
package app.vod.ui;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.ViewModelKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import app.playback2.WatchedEpisodesManager;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.data.models.WatchedEpisode;

import java.util.ArrayList;
import java.util.Set;

public final class WatchedPrefetchRunnable implements Runnable {
    public final int action;
    public final VodRowViewFragment fragment;

    public WatchedPrefetchRunnable(int action, VodRowViewFragment fragment) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int action = this.action;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        switch (action) {
            case 0: {
                int i = VodRowViewFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                VodItem currentItem = vodRowViewFragment.currentItem;
                // Skipped when no item is current, the fragment is not resumed, or a page
                // transition is running; nothing is cached in that case.
                if (currentItem == null || !vodRowViewFragment.isResumed() || vodRowViewFragment.pageAnimating) {
                    return;
                }
                // watchedSeriesIds is built once and reused on later runs; it is rebuilt only
                // while the field is null.
                Set set = vodRowViewFragment.watchedSeriesIds;
                if (set == null) {
                    try {
                        WatchedEpisodesManager watchedEpisodesManager = vodRowViewFragment.watchedEpisodesManager;
                        if (watchedEpisodesManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("watchedEpisodesManager");
                            throw null;
                        }
                        Iterable<WatchedEpisode> watchedEpisodes = watchedEpisodesManager.getWatchedEpisodes();
                        ArrayList arrayList = new ArrayList();
                        for (WatchedEpisode watchedEpisode : watchedEpisodes) {
                            String seriesId = watchedEpisode.getSeriesId();
                            // Null ids are dropped, as is any id for which StringsKt.isBlank returns true.
                            String str = (seriesId == null || !(StringsKt.isBlank(seriesId) ^ true)) ? null : seriesId;
                            if (str != null) {
                                arrayList.add(str);
                            }
                        }
                        set = a4.s_2.f0(arrayList);
                    } catch (Exception e) {
                        Log.e("ShowBoxWatched", "season_prefetch_gate_failed cls=" + e.getClass().getSimpleName());
                        set = a4.w_2.d;
                    }
                    vodRowViewFragment.watchedSeriesIds = set;
                }
                // The item's own id is compared with the series ids, so only items whose id
                // matches a watched series trigger a fetch.
                if (set.contains(currentItem.getId())) {
                    VodViewModel vodViewModel = vodRowViewFragment.vodViewModel;
                    if (vodViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                        throw null;
                    }
                    String id = currentItem.getId();
                    // A blank id never fetches. Example with the same id: a load 30 s ago is
                    // skipped, one 61 s ago fetches again, and a lastLoadTime of 0 or less always
                    // fetches.
                    Intrinsics.checkNotNullParameter(id, "movieId");
                    // A movie fetched less than a minute ago is not fetched again
                    if (!StringsKt.isBlank(id) && (!Intrinsics.areEqual(id, vodViewModel.lastSeasonMovieId) || vodViewModel.lastLoadTime <= 0L
                            || System.currentTimeMillis() - vodViewModel.lastLoadTime > 60000L)) {
                        // The previous season job is cancelled before its replacement is launched
                        // in viewModelScope, where the new job also ends when the view model is
                        // cleared.
                        kotlinx.coroutines.Job seasonFetchJob = vodViewModel.seasonFetchJob;
                        if (seasonFetchJob != null) {
                            seasonFetchJob.cancel(null);
                        }
                        vodViewModel.seasonFetchJob = BuildersKt.launch(ViewModelKt.getViewModelScope(vodViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SeasonFetchTask(vodViewModel, id, null));
                    }
                }
                return;
            }
            default: {
                int i = VodRowViewFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                // reloadPending is cleared even when the view is gone, so a reload requested while
                // the fragment has no view is dropped rather than retried.
                boolean pendingReload = vodRowViewFragment.reloadPending;
                if (pendingReload) {
                    if (pendingReload) {
                        vodRowViewFragment.reloadPending = false;
                    }
                    if (vodRowViewFragment.getView() != null) {
                        vodRowViewFragment.reloadContent();
                    }
                }
                return;
            }
        }
    }
}
