/*
 * Clears the recent section of the lists screen by collecting every id it knows about: vod ids
 * from watch history, vod ids of continue-watching entries and series ids of in-progress series.
 * The collected ids are saved to the hidden store, and the activity's cached history list is
 * emptied. The count is logged, and the current section is refreshed, with a full reload as the
 * fallback.
 */
package app.mylists;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import com.elrenix.tvplayer.data.models.HistoryItem;
import com.elrenix.tvplayer.data.models.InProgressSeries;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import s4.g_2$a;

import app.playback2.HiddenStore;
import app.playback2.HistoryManager;
import app.playback2.NotBlankPredicate;
import app.playback2.ActivationViewModel;
import app.playback2.WatchedEpisodesManager;

public final class LoadRecentClearAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MyListsActivity activity;

    public LoadRecentClearAction(MyListsActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        MyListsActivity activity = this.activity;
        HistoryManager historyManager = activity.historyManager;
        // Each manager is checked in turn, and an UninitializedPropertyAccessException naming the
        // property is thrown if it is unset. History is read before the later checks, so a missing
        // later manager fails before anything is saved.
        if (historyManager != null) {
            Iterable history = historyManager.loadHistory();
            // The size hint is the history's size when it is a collection, and 10 otherwise.
            ArrayList historyIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(history, 10));
            Iterator iterator = history.iterator();

            while(iterator.hasNext()) {
                historyIds.add(((HistoryItem)iterator.next()).getVodId());
            }

            ActivationViewModel positions = activity.playbackPositionManager;
            if (positions != null) {
                Iterable continueWatching = positions.getContinueWatching(false);
                ArrayList positionIds = new ArrayList();
                Iterator positionIterator = continueWatching.iterator();

                while(positionIterator.hasNext()) {
                    String vodId = ((ActivationViewModel.WatchEntry)positionIterator.next()).vodId;
                    // Continue-watching entries with no vod id are skipped.
                    if (vodId != null) {
                        positionIds.add(vodId);
                    }
                }

                WatchedEpisodesManager watchedEpisodes = activity.watchedEpisodesManager;
                if (watchedEpisodes != null) {
                    Iterable inProgress = watchedEpisodes.getInProgressSeries();
                    ArrayList seriesIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(inProgress, 10));
                    iterator = inProgress.iterator();

                    while(iterator.hasNext()) {
                        seriesIds.add(((InProgressSeries)iterator.next()).getSeriesId());
                    }

                    s4.g_2 ids = s4.s_2.C(s4.s_2.D(s4.s_2.D(a4.s_2.E(historyIds), a4.s_2.E(positionIds)), a4.s_2.E(seriesIds)), NotBlankPredicate.INSTANCE);
                    g_2$a idIterator = new g_2$a(ids);
                    Set hiddenIds;
                    Object first;
                    // An empty sequence yields a4.w_2.d, and a single id goes to d.r_2.w. With two
                    // or more ids, a LinkedHashSet keeps the first occurrence of each in sequence
                    // order, so an id found both in history and in continue-watching counts once.
                    // For example, ids a, b, a give the set {a, b} and a logged count of 2.
                    if (!idIterator.hasNext()) {
                        hiddenIds = a4.w_2.d;
                    } else {
                        first = idIterator.next();
                        if (!idIterator.hasNext()) {
                            hiddenIds = d.r_2.w(first);
                        } else {
                            LinkedHashSet set = new LinkedHashSet();
                            set.add(first);

                            while(idIterator.hasNext()) {
                                set.add(idIterator.next());
                            }

                            hiddenIds = set;
                        }
                    }

                    HiddenStore hiddenStore = activity.hiddenStore;
                    if (hiddenStore != null) {
                        hiddenStore.saveHidden(hiddenIds);
                        // The cached history list is emptied right after saving and before the
                        // refresh below runs.
                        activity.historyItems = CollectionsKt.emptyList();
                        Log.w("ShowBoxLibrary", "library_clear_recent count=" + hiddenIds.size());
                        // refreshSection is tried first for the current section. When it returns
                        // false, loadContent reloads everything with a ScrollToIndexAction for
                        // index 0.
                        if (!activity.refreshSection(activity.currentSection, new ActivityRefreshAction(activity))) {
                            activity.loadContent(false, new ScrollToIndexAction(0, activity));
                        }

                        return kotlin.Unit.INSTANCE;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("hiddenStore");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("watchedEpisodesManager");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("playbackPositionManager");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("historyManager");
            throw null;
        }
    }
}
