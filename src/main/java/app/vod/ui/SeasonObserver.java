/*
 * Handles each season fetch delivery for the series the fragment is observing. It shrinks the
 * fragment's shared pending-season set by the seasons the delivery settled, then compares every
 * season snapshot with the fragment's lastTotals and lastStates caches to find what changed.
 * Seasons that became complete are applied through applySnapshot together with the set of watched
 * episode ids. Finally either the fragment's "settled" flag is set or the settle runnable is
 * rescheduled. The pending set, caches, handler and runnable are all fragment state that other
 * code also reads.
 */
package app.vod.ui;

import android.os.Handler;
import android.util.Log;

import com.elrenix.tvplayer.data.models.SeasonSnapshot;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.data.models.WatchedEpisode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.lists.CollectionSizes;
import app.lists.CollectionsKt;
import app.lists.SetOps;
import app.playback2.EpisodeCache.EpisodeState;
import app.playback2.WatchedEpisodesManager;
import app.text.IdParser;
import app.text.StringKt;
import app.text.StringUtils;
import app.util2.Pair;
import kotlin.Unit;

/**
 * Applies a season snapshot delivery to the open series: settles the pending seasons, records
 * changed season totals and episode states, pushes newly complete seasons into the fragment and
 * schedules the settle runnable when something changed. On any exception the pending seasons are
 * dropped and the settle runnable is posted at once.
 */
public final class SeasonObserver extends Lambda implements UnaryFunction {

    /**
     * All state read and written here belongs to this fragment.
     */
    public final VodRowViewFragment fragment;

    public SeasonObserver(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override
    public Object invoke(Object obj) {
        SeasonFetchDelivery delivery = (SeasonFetchDelivery) obj;
        VodRowViewFragment fragment = this.fragment;
        try {
            boolean z = fragment.observing;
            VodItem vodItem = fragment.seriesItem;
            // Deliveries are dropped unless the fragment is observing and has a series item.
            if (z && vodItem != null) {
                String id = vodItem.getId();
                int i = fragment.requestVersion;
                Set set = fragment.pendingSeasons;
                String deliveryMovieId = delivery.movieId;
                Map map = delivery.snapshots;
                int requestId = delivery.requestId;
                Set<String> settled = delivery.settled;
                // Only a delivery for the current series and request version settles seasons.
                Set newPending;
                // A request version of 0 or less never matches, so no delivery is accepted before
                // the first request.
                if (id != null && !StringUtils.isBlank(id) && Intrinsics.areEqual(id, deliveryMovieId) && i > 0 && i == requestId) {
                    if (settled.isEmpty()) {
                        // An empty settled set still accepts the delivery; pending stays as it was
                        // but the snapshots are processed.
                        newPending = CollectionsKt.toSet(set);
                    } else {
                        // For example pending {1, 2, 3} minus settled {2} gives {1, 3}; the size
                        // change alone counts as a change.
                        newPending = SetOps.minus(set, settled);
                    }
                } else {
                    newPending = null;
                }
                if (newPending != null) {
                    boolean z2 = newPending.size() != set.size();
                    // The fragment's own set object is refilled instead of replaced, so every
                    // holder of that reference sees the new contents.
                    set.clear();
                    set.addAll(newPending);
                    ArrayList arrayList = new ArrayList();
                    Iterator it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        String str = (String) entry.getKey();
                        SeasonSnapshot seasonSnapshot = (SeasonSnapshot) entry.getValue();
                        // A total of 0 is ignored. A positive total is recorded only when it
                        // differs, e.g. a cached 10 and a new 12 stores 12 and marks a change.
                        if (seasonSnapshot.getTotalItems() > 0) {
                            Integer num = (Integer) fragment.lastTotals.get(str);
                            if (num == null || num.intValue() != seasonSnapshot.getTotalItems()) {
                                fragment.lastTotals.put(str, Integer.valueOf(seasonSnapshot.getTotalItems()));
                                z2 = true;
                            }
                        }
                        // Snapshots without episode ids never touch lastStates.
                        if (!seasonSnapshot.getEpisodeIds().isEmpty()) {
                            EpisodeState episodeState = new EpisodeState(seasonSnapshot.getEpisodeIds(), seasonSnapshot.getComplete(), seasonSnapshot.getBelowTotal());
                            boolean z3 = episodeState.complete;
                            EpisodeState episodeState2 = (EpisodeState) fragment.lastStates.get(str);
                            // A season already known as complete is not downgraded.
                            boolean z4 = episodeState2 != null && episodeState2.complete && !z3;
                            // An equal state is skipped. A new state is cached and counts as a
                            // change, but only a complete one is queued for applySnapshot.
                            if (!Intrinsics.areEqual(episodeState2, episodeState) && !z4) {
                                fragment.lastStates.put(str, episodeState);
                                if (z3) {
                                    arrayList.add(new Pair(str, episodeState.episodeIds));
                                }
                                z2 = true;
                            }
                        }
                    }
                    // Watched episode ids are gathered once per delivery, and only when some
                    // season became complete; entries with a null episode id are left out.
                    if (!arrayList.isEmpty()) {
                        WatchedEpisodesManager watchedEpisodesManager = fragment.watchedEpisodesManager;
                        if (watchedEpisodesManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("watchedEpisodesManager");
                            throw null;
                        }
                        ArrayList watchedEpisodesForSeries = watchedEpisodesManager.getWatchedEpisodesForSeries(vodItem.getId());
                        ArrayList arrayList2 = new ArrayList();
                        for (Object obj2 : watchedEpisodesForSeries) {
                            if (((WatchedEpisode) obj2).getEpisodeId() != null) {
                                arrayList2.add(obj2);
                            }
                        }
                        ArrayList arrayList3 = new ArrayList(CollectionSizes.collectionSizeOrDefault(arrayList2));
                        Iterator it2 = arrayList2.iterator();
                        while (it2.hasNext()) {
                            arrayList3.add(((WatchedEpisode) it2.next()).getEpisodeId());
                        }
                        Set set2 = CollectionsKt.toSet(arrayList3);
                        VodRowViewFragment vodRowViewFragment = fragment;
                        Iterator it3 = arrayList.iterator();
                        while (it3.hasNext()) {
                            Pair pair = (Pair) it3.next();
                            String str2 = (String) pair.first;
                            List ids = (List) pair.second;
                            Intrinsics.checkNotNullParameter(str2, "raw");
                            // The season key is normalised: when IdParser.parseLong returns a
                            // number its decimal text is used, otherwise the trimmed key.
                            Long parseId = IdParser.parseLong(StringKt.trim(str2).toString());
                            String l;
                            if (parseId != null) {
                                l = parseId.toString();
                                if (l == null) {
                                    l = StringKt.trim(str2).toString();
                                }
                            } else {
                                l = StringKt.trim(str2).toString();
                            }
                            // The same normalised key is passed as both season arguments, together
                            // with the complete episode list and the watched id set.
                            vodRowViewFragment.applySnapshot(l, l, ids, "entry", set2);
                        }
                    }
                    if (z2) {
                        // Logged only when something changed; pending is the size after this
                        // delivery's settled seasons were removed.
                        Log.w("ShowBoxWatched", "season_snapshots series=" + vodItem.getId() + " " + CollectionsKt.joinToString(map.entrySet(), ",", null, null, SeasonSummaryFormatter.FORMATTER, 30) + " pending=" + set.size() + " level=" + fragment.level);
                    }
                    // While a settle is awaited, the "settled" flag is set once no seasons are
                    // pending and no runnable is posted.
                    if (fragment.awaitingSettle) {
                        if (fragment.pendingSeasons.isEmpty()) {
                            fragment.setFlag("settled", true);
                        }
                    } else if (z2 && fragment.level == 0) {
                        Handler handler = fragment.handler;
                        FragmentActionRunnable runnable = fragment.settleRunnable;
                        // Removing before posting debounces: deliveries that keep arriving within
                        // 250 ms push the settle run back, so it runs once after they stop.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 250L);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception clears the pending seasons and the awaiting state and posts the settle
            // runnable at once, so the screen does not wait for seasons that will not be
            // processed.
            Log.e("ShowBoxWatched", "season_observer_threw cls=" + e.getClass().getSimpleName());
            fragment.pendingSeasons.clear();
            fragment.awaitingSettle = false;
            fragment.handler.removeCallbacks(fragment.settleRunnable);
            fragment.handler.post(fragment.settleRunnable);
        }
        return Unit.INSTANCE;
    }
}
