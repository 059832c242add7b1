/*
 * Keeps watched episodes and fully watched seasons in the "watched_episodes" preferences, as a
 * Gson JSON list under "watched_list" and a JSON string set under "watched_seasons". Every query
 * reparses the whole stored list, and every change reads it, builds a new list or set and writes
 * it all back, so there is no cache to keep in step. healSeason reconciles a season's
 * fully-watched flag with its episode roster and the stored episode ids. Changes are reported to
 * the single static listener only while CategoryFilter.isSuppressed() is false, that is while
 * suppressionDepth is zero or below.
 */
package app.playback2;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.elrenix.tvplayer.data.models.InProgressSeries;
import com.elrenix.tvplayer.data.models.WatchedEpisode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Apart from the static listener and counter, instances hold only their preferences handle and
 * Gson, so managers built from the same context see the same stored data.
 */
public final class WatchedEpisodesManager {
    /**
     * One listener for the whole process; null means changes are saved without any callback.
     */
    public static WatchedListener listener;

    /**
     * ShowBox category names treated as series categories for watched-state matching.
     */
    public static final Set<String> categoryNames = d.r_2.x(new String[]{"Series", "Persian Series", "Turkish Movies & Series", "Korean Movies & Series", "Arabic Movies & Series"});
    public final SharedPreferences prefs;
    public final Gson gson;

    /**
     * While above zero, listener callbacks are skipped.
     */
    public static final AtomicInteger suppressionDepth = new AtomicInteger(0);

    /**
     * Decides from the season's roster and its watched episode ids whether the season's
     * fully-watched flag is set, cleared or left alone, logs the decision under
     * `ShowBoxWatched` and applies it. Bits of [mask] select defaults for the optional arguments.
     */
    public static void healSeason(WatchedEpisodesManager manager, String seriesId, String seasonId, List seasonEpisodeIds, boolean allowHealArg, String rosterSeasonIdArg, Set watchedIdsArg, List capturedIdsArg, boolean guardedArg, String sourceArg, boolean checkDuplicatesArg, int mask) {
        // Mask bits: 8 forces allowHeal true, 16 uses seasonId as the roster season, 32 discards
        // watchedIds so they are loaded from storage, 128 discards capturedIds, 256 forces guarded
        // true, 512 sets source to "toggle", 2048 forces checkDuplicates false.
        boolean allowHeal = (mask & 8) != 0 ? true : allowHealArg;
        String rosterSeasonId = (mask & 16) != 0 ? seasonId : rosterSeasonIdArg;
        Set watchedIds = (mask & 32) != 0 ? null : watchedIdsArg;
        List capturedIds = (mask & 128) != 0 ? null : capturedIdsArg;
        boolean guarded = (mask & 256) != 0 ? true : guardedArg;
        String source = (mask & 512) != 0 ? "toggle" : sourceArg;
        // Clearing has no argument of its own: it is allowed only when bit 1024 is set, and
        // without it a CLEAR decision is downgraded to LEAVE below.
        boolean allowClear = (mask & 1024) != 0;
        boolean checkDuplicates = (mask & 2048) != 0 ? false : checkDuplicatesArg;
        int uncovered;
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        Intrinsics.checkNotNullParameter(seasonId, "seasonId");
        Intrinsics.checkNotNullParameter(seasonEpisodeIds, "seasonEpisodeIds");
        Intrinsics.checkNotNullParameter(rosterSeasonId, "rosterSeasonId");
        Intrinsics.checkNotNullParameter(source, "source");
        // Same "seriesId_seasonId" form that SET adds to and CLEAR removes from the watched-season
        // set.
        String seasonKey = seriesId + '_' + seasonId;
        boolean flagged = manager.getWatchedSeasons().contains(seasonKey);
        if (watchedIds == null) {
            // Without caller-supplied ids, the stored episodes with exactly this series and season
            // id are used.
            watchedIds = manager.getWatchedEpisodeIds(seriesId, seasonId);
        }
        HashSet<String> presentIds = new HashSet<>();
        for (Object id : watchedIds) {
            if (id != null) {
                presentIds.add((String) id);
            }
        }
        // Trimmed ids that parse as a long are rewritten in canonical form, so " 007 " and "7"
        // both become "7"; other ids are kept trimmed.
        HashSet<String> parsedWatchedIds = new HashSet<>();
        for (String raw : presentIds) {
            Intrinsics.checkNotNullParameter(raw, "raw");
            Long parsed = StringsKt.toLongOrNull(StringsKt.trim(raw).toString());
            parsedWatchedIds.add(parsed != null ? parsed.toString() : StringsKt.trim(raw).toString());
        }
        // uncovered counts roster ids missing from the watched set after the same rewriting; e.g.
        // roster ["1","2","3"] with watched {"01","3"} gives 1. It feeds only the log line.
        if (seasonEpisodeIds.isEmpty()) {
            uncovered = 0;
        } else {
            int count = 0;
            for (Object item : seasonEpisodeIds) {
                String raw = (String) item;
                Intrinsics.checkNotNullParameter(raw, "raw");
                Long parsed = StringsKt.toLongOrNull(StringsKt.trim(raw).toString());
                String normalized = parsed != null ? parsed.toString() : StringsKt.trim(raw).toString();
                if (!parsedWatchedIds.contains(normalized)) {
                    count++;
                    // The count only goes negative on int overflow.
                    if (count < 0) {
                        b5.a_2.u();
                        throw null;
                    }
                }
            }
            uncovered = count;
        }
        int rosterSize = seasonEpisodeIds.size();
        int watchedSize = watchedIds.size();
        // -1 in the log marks that no captured snapshot was passed, as distinct from an empty one.
        int capturedSize = capturedIds != null ? capturedIds.size() : -1;
        StringBuilder sb = new StringBuilder();
        sb.append("series=").append(seriesId).append(" season=").append(seasonId).append(" roster=").append(rosterSize).append(" watched=").append(watchedSize).append(" uncovered=").append(uncovered).append(" captured=").append(capturedSize).append(" flag=").append(flagged).append(" allowSet=").append(true).append(" allowClear=").append(allowClear).append(" src=").append(source);
        String summary = sb.toString();
        // In guarded mode nothing is decided while listener suppression is active; the call only
        // logs and returns.
        if (guarded && CategoryFilter.isSuppressed()) {
            Log.w("ShowBoxWatched", "season_heal=LEAVE " + summary + " skipped=applying");
            return;
        }
        // A series id that is not a positive whole number, such as "abc" or "0", stops the heal
        // before any decision.
        Long seriesNumber = StringsKt.toLongOrNull(StringsKt.trim(seriesId).toString());
        if (seriesNumber == null || seriesNumber.longValue() <= 0) {
            Log.w("ShowBoxWatched", "season_heal=LEAVE " + summary + " skipped=series_id");
            return;
        }
        HealPolicy.Action action = HealPolicy.Action.LEAVE;
        // Each break out of this labeled block from a failed check keeps LEAVE, so a failed
        // precondition leaves the flag as it is.
        decision:
        if (allowHeal) {
            // seasonId must normalize to a positive number and to the same value as
            // rosterSeasonId, so a roster fetched for another season is never used for a decision.
            String normalizedSeason = HealPolicy.normalizeId(seasonId);
            Long seasonNumber = StringsKt.toLongOrNull(normalizedSeason);
            if (seasonNumber == null || seasonNumber <= 0L) {
                break decision;
            }
            if (!Intrinsics.areEqual(normalizedSeason, HealPolicy.normalizeId(rosterSeasonId))) {
                break decision;
            }
            if (seasonEpisodeIds.isEmpty()) {
                break decision;
            }
            // Blank or zero episode ids make the roster unusable.
            for (Object item : seasonEpisodeIds) {
                if (StringsKt.isBlank((String) item)) {
                    break decision;
                }
            }
            for (Object item : seasonEpisodeIds) {
                if (Intrinsics.areEqual(HealPolicy.normalizeId((String) item), "0")) {
                    break decision;
                }
            }
            if (checkDuplicates && a4.s_2.H(seasonEpisodeIds).size() != seasonEpisodeIds.size()) {
                break decision;
            }
            if (HealPolicy.hasInvalidIds(seasonEpisodeIds)) {
                break decision;
            }
            // Watched ids are normalized with HealPolicy.normalizeId here, the same function
            // applied to roster ids, so the comparisons below match like with like.
            HashSet<String> normalizedWatched = new HashSet<>();
            for (String id : presentIds) {
                normalizedWatched.add(HealPolicy.normalizeId(id));
            }
            boolean allWatched = true;
            for (Object item : seasonEpisodeIds) {
                if (!normalizedWatched.contains(HealPolicy.normalizeId((String) item))) {
                    allWatched = false;
                    break;
                }
            }
            // Full coverage sets the flag unless it is already set; e.g. roster ["4","5"] with
            // watched {"4","5"} gives SET on an unflagged season.
            if (allWatched) {
                action = flagged ? HealPolicy.Action.LEAVE : HealPolicy.Action.SET;
                break decision;
            }
            // Unguarded, any missing episode clears an existing flag.
            if (!guarded) {
                action = flagged ? HealPolicy.Action.CLEAR : HealPolicy.Action.LEAVE;
                break decision;
            }
            boolean anyWatched = false;
            for (Object item : seasonEpisodeIds) {
                if (normalizedWatched.contains(HealPolicy.normalizeId((String) item))) {
                    anyWatched = true;
                    break;
                }
            }
            // Guarded, a season with no roster episode watched at all is left alone rather than
            // cleared.
            if (!anyWatched) {
                break decision;
            }
            // The captured list is used only when present, non-empty and free of invalid ids;
            // otherwise the check below is skipped.
            List captured = (capturedIds != null && !capturedIds.isEmpty() && !HealPolicy.hasInvalidIds(capturedIds)) ? capturedIds : null;
            if (captured != null) {
                HashSet<String> normalizedCaptured = new HashSet<>();
                for (Object item : captured) {
                    normalizedCaptured.add(HealPolicy.normalizeId((String) item));
                }
                // A missing episode that was captured as watched means the data is in flux.
                for (Object item : seasonEpisodeIds) {
                    String id = HealPolicy.normalizeId((String) item);
                    // E.g. roster ["4","5"], watched {"4"}, captured ["4","5"]: episode 5 is
                    // missing yet captured, so the result stays LEAVE.
                    if (!normalizedWatched.contains(id) && normalizedCaptured.contains(id)) {
                        break decision;
                    }
                }
            }
            // Reached only when some but not all roster episodes are watched and no captured
            // episode is missing; a set flag becomes CLEAR, subject to allowClear.
            action = flagged ? HealPolicy.Action.CLEAR : HealPolicy.Action.LEAVE;
        }
        if (action == HealPolicy.Action.CLEAR && !allowClear) {
            action = HealPolicy.Action.LEAVE;
        }
        // The logged action is the final one, after the allowClear downgrade.
        Log.w("ShowBoxWatched", "season_heal=" + action + " " + summary);
        switch (action) {
            case SET: {
                // The season set is re-read rather than reused, and saved and announced only when
                // the key was actually absent, so a repeated SET writes nothing.
                Set<String> seasons = manager.getWatchedSeasons();
                if (seasons.add(seriesId + '_' + seasonId)) {
                    manager.saveWatchedSeasons(seasons);
                    i5.a_2.a.a("WatchedEpisodesManager: Marked season " + seasonId + " as fully watched");
                    // Suppression is checked again here, so callers with guarded false still get
                    // no callback while it is active.
                    if (!CategoryFilter.isSuppressed()) {
                        WatchedListener watchedListener = listener;
                        if (watchedListener != null) {
                            watchedListener.onSeasonCompleted(seriesId, seasonId);
                        }
                    }
                }
                break;
            }
            case CLEAR: {
                Set<String> seasons = manager.getWatchedSeasons();
                // As with SET, nothing is written or announced when the key was not present.
                boolean remove = seasons.remove(seriesId + '_' + seasonId);
                if (remove) {
                    manager.saveWatchedSeasons(seasons);
                    i5.a_2.a.a("WatchedEpisodesManager: Marked season " + seasonId + " as not fully watched");
                    if (!CategoryFilter.isSuppressed()) {
                        WatchedListener watchedListener = listener;
                        if (watchedListener != null) {
                            watchedListener.onSeasonIncomplete(seriesId, seasonId);
                        }
                    }
                }
                break;
            }
            case LEAVE:
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    public static void updateSuppressionDepth() {
        // Updates the shared counter with SaturatingDecrement; once it is zero or less,
        // isSuppressed() turns false and listener callbacks resume.
        suppressionDepth.updateAndGet(new SaturatingDecrement());
    }

    public WatchedEpisodesManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app.
        SharedPreferences sharedPreferences = context.getSharedPreferences("watched_episodes", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.prefs = sharedPreferences;
        this.gson = new Gson();
    }

    /**
     * Season ids of every flagged season ("$seriesId_$seasonId") of [seriesId].
     */
    public final Set<String> getSeasonKeysForSeries(String seriesId) {
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        Set<String> watchedSeasons = getWatchedSeasons();
        ArrayList<String> matching = new ArrayList<>();
        for (String key : watchedSeasons) {
            // Matching is case-sensitive on the "seriesId_" prefix, so for series "12" the key
            // "123_4" is excluded and "12_3" yields season id "3".
            if (StringsKt.startsWith(key, seriesId.concat("_"), false)) {
                matching.add(key);
            }
        }
        ArrayList seasonIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matching, 10));
        for (String key : matching) {
            seasonIds.add(StringsKt.removePrefix(key, seriesId.concat("_")));
        }
        return a4.s_2.f0(seasonIds);
    }

    /**
     * Series with watched episodes in a series category (or none), most recently watched first.
     */
    public final List<InProgressSeries> getInProgressSeries() {
        List<WatchedEpisode> watchedEpisodes = getWatchedEpisodes();
        ArrayList<WatchedEpisode> seriesEpisodes = new ArrayList<>();
        for (WatchedEpisode episode : watchedEpisodes) {
            String categoryName = episode.getCategoryName();
            // Episodes with no category, or one matching categoryNames ignoring case, are kept;
            // every other category is skipped.
            if (categoryName != null && categoryName.length() != 0 && !CategoryFilter.isExcludedCategory(episode.getCategoryName())) {
                continue;
            }
            seriesEpisodes.add(episode);
        }
        // LinkedHashMap keeps series in first-seen order before the sort; a series for which
        // fromWatchedEpisodes returns null is dropped.
        LinkedHashMap<String, List<WatchedEpisode>> bySeries = new LinkedHashMap<>();
        for (WatchedEpisode episode : seriesEpisodes) {
            String episodeSeriesId = episode.getSeriesId();
            List<WatchedEpisode> group = bySeries.get(episodeSeriesId);
            if (group == null) {
                group = new ArrayList<>();
                bySeries.put(episodeSeriesId, group);
            }
            group.add(episode);
        }
        ArrayList<InProgressSeries> result = new ArrayList<>();
        for (Map.Entry<String, List<WatchedEpisode>> entry : bySeries.entrySet()) {
            InProgressSeries series = InProgressSeries.Companion.fromWatchedEpisodes(entry.getValue());
            if (series != null) {
                result.add(series);
            }
        }
        return a4.s_2.Y(result, new LastWatchedComparator<>());
    }

    public final int countWatchedEpisodes(String seriesId, String seasonId) {
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        Intrinsics.checkNotNullParameter(seasonId, "seasonId");
        List<WatchedEpisode> watchedEpisodes = getWatchedEpisodes();
        int count = 0;
        if (!watchedEpisodes.isEmpty()) {
            for (WatchedEpisode episode : watchedEpisodes) {
                // Ids are compared as exact strings, without the trimming and numeric rewriting
                // healSeason applies, so "01" and "1" count as different seasons.
                if (Intrinsics.areEqual(episode.getSeriesId(), seriesId) && Intrinsics.areEqual(episode.getSeasonId(), seasonId) && ++count < 0) {
                    b5.a_2.u();
                    throw null;
                }
            }
        }
        return count;
    }

    public final Set<String> getWatchedEpisodeIds(String seriesId, String seasonId) {
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        Intrinsics.checkNotNullParameter(seasonId, "seasonId");
        List<WatchedEpisode> watchedEpisodes = getWatchedEpisodes();
        ArrayList<WatchedEpisode> matching = new ArrayList<>();
        for (WatchedEpisode watchedEpisode : watchedEpisodes) {
            // Same exact-string matching as countWatchedEpisodes; this is what healSeason loads
            // when no watched ids are passed in.
            if (Intrinsics.areEqual(watchedEpisode.getSeriesId(), seriesId) && Intrinsics.areEqual(watchedEpisode.getSeasonId(), seasonId)) {
                matching.add(watchedEpisode);
            }
        }
        ArrayList episodeIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matching, 10));
        for (WatchedEpisode watchedEpisode : matching) {
            episodeIds.add(watchedEpisode.getEpisodeId());
        }
        return a4.s_2.f0(episodeIds);
    }

    public final ArrayList getWatchedEpisodesForSeries(String seriesId) {
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        // The result is a new list, so callers may change it without touching storage.
        Iterable watchedEpisodes = getWatchedEpisodes();
        ArrayList result = new ArrayList();
        for (Object item : watchedEpisodes) {
            if (Intrinsics.areEqual(((WatchedEpisode) item).getSeriesId(), seriesId)) {
                result.add(item);
            }
        }
        return result;
    }

    public final List<WatchedEpisode> getWatchedEpisodes() {
        String string = this.prefs.getString("watched_list", null);
        List emptyList = CollectionsKt.emptyList();
        // A missing key, unparsable JSON and JSON null all yield the same empty list, so callers
        // cannot tell them apart.
        if (string == null) {
            return emptyList;
        }
        try {
            Type type = new WatchedEpisodeListToken().getType();
            List list = (List) this.gson.fromJson(string, type);
            return list == null ? emptyList : list;
        } catch (Exception e) {
            i5.a_2.a.d(e, "WatchedEpisodesManager: Error parsing watched list");
            return emptyList;
        }
    }

    public final Set<String> getWatchedSeasons() {
        String string = this.prefs.getString("watched_seasons", null);
        // Every fallback is a new LinkedHashSet, which healSeason can add to and save back.
        if (string == null) {
            return new LinkedHashSet<>();
        }
        try {
            Type type = new WatchedSeasonSetToken().getType();
            Set set = (Set) this.gson.fromJson(string, type);
            if (set != null) {
                return a4.s_2.e0(set);
            }
            return new LinkedHashSet<>();
        } catch (Exception e) {
            i5.a_2.a.d(e, "WatchedEpisodesManager: Error parsing watched seasons");
            return new LinkedHashSet<>();
        }
    }

    public final boolean isEpisodeWatched(String seriesId, String episodeId) {
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        Intrinsics.checkNotNullParameter(episodeId, "episodeId");
        final String uniqueKey = seriesId + '_' + episodeId;
        Iterable watchedEpisodes = getWatchedEpisodes();
        // Stops at the first episode whose uniqueKey() equals "seriesId_episodeId"; an empty list
        // gives false.
        if ((watchedEpisodes instanceof Collection) && ((Collection) watchedEpisodes).isEmpty()) {
            return false;
        }
        Iterator it = watchedEpisodes.iterator();
        while (it.hasNext()) {
            if (Intrinsics.areEqual(((WatchedEpisode) it.next()).uniqueKey(), uniqueKey)) {
                return true;
            }
        }
        return false;
    }

    public final void unmarkEpisodeWatched(String seriesId, String episodeId) {
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        Intrinsics.checkNotNullParameter(episodeId, "episodeId");
        ArrayList episodes = a4.s_2.c0(getWatchedEpisodes());
        final String uniqueKey = seriesId + '_' + episodeId;
        // When the call with EpisodeKeyMatcher returns true, the changed list is saved and the
        // removal announced; otherwise nothing is written.
        if (a4.o_2.D(episodes, new EpisodeKeyMatcher(uniqueKey))) {
            saveWatchedEpisodes(episodes);
            i5.a_2.a.a("WatchedEpisodesManager: Removed episode " + episodeId + " from watched list");
            if (!CategoryFilter.isSuppressed()) {
                WatchedListener watchedListener = listener;
                if (watchedListener != null) {
                    watchedListener.onEpisodeRemoved(seriesId, episodeId);
                }
            }
        }
    }

    public final void markEpisodeWatched(String seriesId, String seriesName, String seasonId, int seasonNumber, String episodeId, int episodeNumber, String episodeName, boolean completed, String categoryName) {
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        Intrinsics.checkNotNullParameter(seriesName, "seriesName");
        Intrinsics.checkNotNullParameter(seasonId, "seasonId");
        Intrinsics.checkNotNullParameter(episodeId, "episodeId");
        Intrinsics.checkNotNullParameter(episodeName, "episodeName");
        Intrinsics.checkNotNullParameter(categoryName, "categoryName");
        WatchedEpisode watchedEpisode = WatchedEpisode.Companion.fromPlayback(seriesId, seriesName, seasonId, seasonNumber, episodeId, episodeNumber, episodeName, completed, categoryName);
        ArrayList episodes = a4.s_2.c0(getWatchedEpisodes());
        // Finds the index of the first stored episode with the same uniqueKey(), or -1 if none.
        Iterator it = episodes.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (Intrinsics.areEqual(((WatchedEpisode) it.next()).uniqueKey(), watchedEpisode.uniqueKey())) {
                break;
            } else {
                index++;
            }
        }
        // An existing entry is replaced in place so its position is kept, e.g. [A, B] with an
        // update to B gives [A, B'], while a new key is appended.
        if (index >= 0) {
            episodes.set(index, watchedEpisode);
            i5.a_2.a.a("WatchedEpisodesManager: Updated " + watchedEpisode.getEpisodeName() + " in watched list");
        } else {
            episodes.add(watchedEpisode);
            i5.a_2.a.a("WatchedEpisodesManager: Added " + watchedEpisode.getEpisodeName() + " to watched list");
        }
        saveWatchedEpisodes(episodes);
        // The save happens even while suppressed; only the callback is skipped.
        if (CategoryFilter.isSuppressed()) {
            return;
        }
        WatchedListener watchedListener = listener;
        if (watchedListener != null) {
            watchedListener.onEpisodeSaved(watchedEpisode);
        }
    }

    public final void saveWatchedEpisodes(ArrayList episodes) {
        String json = this.gson.toJson(episodes);
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so the next getWatchedEpisodes call in this process sees the new list.
        this.prefs.edit().putString("watched_list", json).apply();
        i5.a_2.a.a("WatchedEpisodesManager: Saved " + episodes.size() + " watched episodes");
    }

    public final void saveWatchedSeasons(Set<String> seasons) {
        String json = this.gson.toJson(seasons);
        // Same asynchronous write as saveWatchedEpisodes, so getWatchedSeasons sees the new set
        // immediately.
        this.prefs.edit().putString("watched_seasons", json).apply();
        i5.a_2.a.a("WatchedEpisodesManager: Saved " + seasons.size() + " watched seasons");
    }

    /** Contract for local watched-state change callbacks. */
    public interface WatchedListener {

        /**
         * Called after the episode list is saved, with the entry as stored.
         */
        void onEpisodeSaved(WatchedEpisode watchedEpisode);
        /**
         * Called only when a matching entry was removed and the list saved.
         */
        void onEpisodeRemoved(String seriesId, String episodeId);
        /**
         * Season callbacks come only from healSeason, after the flag set has actually changed and
         * been saved.
         */
        void onSeasonCompleted(String seriesId, String seasonId);
        void onSeasonIncomplete(String seriesId, String seasonId);
    }

    /** Series-category matching and the listener suppression check. */
    public static final class CategoryFilter {
        /**
         * Returns true when the name equals one of categoryNames ignoring case, e.g. "series"
         * matches "Series"; getInProgressSeries keeps such episodes.
         */
        public static boolean isExcludedCategory(String categoryName) {
            Intrinsics.checkNotNullParameter(categoryName, "categoryName");
            Set<String> names = categoryNames;
            if ((names instanceof Collection) && names.isEmpty()) {
                return false;
            }
            Iterator<String> it = names.iterator();
            while (it.hasNext()) {
                if (StringsKt.equals(categoryName, it.next(), true)) {
                    return true;
                }
            }
            return false;
        }

        public static boolean isSuppressed() {
            // The counter is read on each call, so a change made on another thread takes effect at
            // the next check.
            return suppressionDepth.get() > 0;
        }
    }
}
