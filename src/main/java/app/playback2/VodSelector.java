/*
 * Classifies a movie's file-option listing into one of four selections for the detail screen, and
 * maps an item's category to a special label. resolveSelection first checks for season rows; with
 * none, it tests a complete, episode-only listing, pulls a season id from the rows and confirms it
 * with allEpisodesOfSeason, which in turn uses matchesOption to tie each row to the movie id.
 * resolveCategoryLabel tries the item's own category, then a cached category name, then a fallback
 * category, passing whichever it finds to classifyCategory. Every method is static and keeps no
 * state.
 */
package app.playback2;

import com.elrenix.tvplayer.data.models.VodCategory;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodFileOptionListing;

import kotlin.jvm.internal.Intrinsics;
import app.lists.CollectionsKt;
import app.lists.CollectionsKt2;
import app.text.IdParser;
import app.text.StringKt;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stateless helpers that decide how a movie's file-option listing should be shown
 * and which special category label an item belongs to.
 */
public final class VodSelector {

    private VodSelector() {}

    /** What the detail screen should load for a given movie. */
    public sealed interface Selection {
        /** The listing holds season rows, but not a single resolvable season. */
        final class Seasons implements Selection {
            public static final Seasons INSTANCE = new Seasons();
        }

        /** None of the other shapes applies. */
        final class Unresolved implements Selection {
            public static final Unresolved INSTANCE = new Unresolved();
        }

        /** The listing is one season row with a positive id that belongs to the movie. */
        record SingleSeason(VodFileOption season) implements Selection {
            @Override
            public int hashCode() { return season.hashCode(); }

            @Override
            public String toString() { return "SingleSeason(season=" + season + ")"; }
        }

        /** The listing holds only episode rows, all of one season. */
        record DirectTracks(int seasonId) implements Selection {
            @Override
            public int hashCode() { return Integer.hashCode(seasonId); }

            @Override
            public String toString() {
                return android.support.v4.media.session.StringBuilderConcat.appendAndBuild(
                    new StringBuilder("DirectTracks(seasonId="), seasonId, ")");
            }
        }
    }

    /**
     * Decides the selection for a loaded file-option listing. Season rows lead to either
     * a single season or the season list; a complete listing of episode rows only leads
     * to direct tracks when all of them belong to one season of the movie.
     */
    public static Selection resolveSelection(VodFileOptionListing listing, String movieId) {
        Intrinsics.checkNotNullParameter(movieId, "movieId");
        List<VodFileOption> rows = listing.getRows();

        // The presence of any season row decides the whole season branch, whatever else the
        // listing holds.
        List<VodFileOption> seasonRows = new ArrayList<>();
        for (VodFileOption option : rows) {
            if (option.isSeason()) {
                seasonRows.add(option);
            }
        }

        boolean aggregatePresent = !seasonRows.isEmpty();
        if (aggregatePresent) {
            VodFileOption singletonSeason = CollectionsKt2.firstOrNull(seasonRows);
            // Because seasonRows is non-empty, a one-row listing means that row is the season;
            // more rows, even extra episodes, lead to the season list.
            boolean allRowsAggregate = rows.size() == 1;
            if (listing.getComplete() && allRowsAggregate && singletonSeason != null && !singletonSeason.isEpisode()) {
                // An id of "12" parses to 12 and gives SingleSeason when matchesOption also holds;
                // "0", "-3" or "abc" fail and give Seasons.
                Integer directSeasonId = IdParser.toIntOrNull(StringKt.trim(singletonSeason.getId()).toString());
                boolean directSeasonIdResolved = directSeasonId != null && directSeasonId > 0;
                if (directSeasonIdResolved && matchesOption(singletonSeason, movieId)) {
                    return new Selection.SingleSeason(singletonSeason);
                }
                return Selection.Seasons.INSTANCE;
            }
            return Selection.Seasons.INSTANCE;
        }

        // Edge C: top-level episode rows without an aggregate season.
        if (listing.getComplete() && !rows.isEmpty()) {
            boolean allEpisodes = true;
            for (VodFileOption option : rows) {
                if (!option.isEpisode() || option.isSeason()) {
                    allEpisodes = false;
                    break;
                }
            }
            if (allEpisodes) {
                List<Integer> seasonIds = new ArrayList<>(CollectionsKt.sizeOrDefault(rows));
                boolean include = true;
                for (VodFileOption option : rows) {
                    Integer candidate;
                    // A blank season id counts as 0 here, although allEpisodesOfSeason treats a
                    // blank as the target season.
                    if (StringUtils.isBlank(option.getSeasonId())) {
                        candidate = 0;
                    } else {
                        candidate = IdParser.toIntOrNull(StringKt.trim(option.getSeasonId()).toString());
                    }
                    // A negative or unparseable season id abandons the whole episode path, giving
                    // Unresolved.
                    Integer nonNegative = candidate == null || candidate < 0 ? null : candidate;
                    if (nonNegative == null) {
                        include = false;
                        break;
                    }
                    seasonIds.add(nonNegative);
                }
                if (include) {
                    // The chosen id is the first row's; season ids "3","3","" give [3,3,0], target
                    // 3, and the blank row passes as season 3, while "","3" give target 0 and the
                    // "3" row fails, giving Unresolved.
                    Integer seasonId = CollectionsKt2.firstOrNull(CollectionsKt2.distinct(seasonIds));
                    if (seasonId != null) {
                        int resolvedSeasonId = seasonId;
                        if (allEpisodesOfSeason(rows, movieId, resolvedSeasonId)) {
                            return new Selection.DirectTracks(resolvedSeasonId);
                        }
                    }
                }
            }
        }
        return Selection.Unresolved.INSTANCE;
    }

    /**
     * True when every row is an episode with a distinct positive id, lies in the given
     * season (a blank season id counts as that season) and belongs to the movie.
     */
    public static boolean allEpisodesOfSeason(
        List<VodFileOption> rows,
        String movieId,
        int seasonId
    ) {
        Intrinsics.checkNotNullParameter(rows, "rows");
        Intrinsics.checkNotNullParameter(movieId, "movieId");
        // An empty list or a negative season is rejected before any row is checked.
        if (rows.isEmpty() || seasonId < 0) {
            return false;
        }
        // Used only to catch repeated episode ids: two rows with id "7" make the method return
        // false.
        Set<Integer> seenEpisodes = new LinkedHashSet<>();
        for (VodFileOption option : rows) {
            Integer episodeId = IdParser.toIntOrNull(StringKt.trim(option.getId()).toString());
            // Zero and negative episode ids are rejected the same way as unparseable ones.
            if (episodeId != null && episodeId <= 0) episodeId = null;
            // A blank row season id takes on the target season, so such a row always passes the
            // season check.
            Integer rowSeasonId = StringUtils.isBlank(option.getSeasonId())
                ? seasonId
                : IdParser.toIntOrNull(StringKt.trim(option.getSeasonId()).toString());
            if (!option.isEpisode() || option.isSeason() || episodeId == null
                    || !seenEpisodes.add(episodeId)) {
                return false;
            }
            if (rowSeasonId == null || rowSeasonId != seasonId || !matchesOption(option, movieId)) {
                return false;
            }
        }
        return true;
    }

    /** True when the option has no video id or its video id is the movie id. */
    public static boolean matchesOption(VodFileOption option, String movieId) {
        // Both ids are trimmed, so " 42" matches "42"; a blank video id matches any movie.
        return StringUtils.isBlank(option.getVideoId())
            || Intrinsics.areEqual(StringKt.trim(option.getVideoId()).toString(), StringKt.trim(movieId).toString());
    }

    /**
     * Compares trimmed text ignoring case; the alias is checked only for music videos, and null is
     * returned when neither label applies.
     */
    public static String classifyCategory(String title, String alias) {
        if (StringUtils.equalsIgnoreCase(StringKt.trim(title).toString(), "Music Videos")
                || StringUtils.equalsIgnoreCase(StringKt.trim(alias).toString(), "music_videos")) {
            return "Music Videos";
        }
        if (StringUtils.equalsIgnoreCase(StringKt.trim(title).toString(), "Concerts & DJ")) {
            return "Concerts & DJ";
        }
        return null;
    }

    public static String resolveCategoryLabel(
        boolean musicVideosHidden,
        boolean hasAuthToken,
        String itemCategoryId,
        List<VodCategory> categories,
        String fallbackCategoryId,
        String cachedCategoryName
    ) {
        Intrinsics.checkNotNullParameter(itemCategoryId, "itemCategoryId");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(cachedCategoryName, "cachedCategoryName");
        // No special label unless music videos are hidden and an auth token is present.
        if (!musicVideosHidden || !hasAuthToken) {
            return null;
        }

        String normalizedCategoryId = StringKt.trim(itemCategoryId).toString();
        // A blank id or "0" means the item has no category to look up.
        String targetCategoryId = normalizedCategoryId.length() <= 0 || Intrinsics.areEqual(normalizedCategoryId, "0")
            ? null
            : normalizedCategoryId;
        VodCategory matchedCategory = null;
        for (VodCategory category : categories) {
            if (targetCategoryId != null && Intrinsics.areEqual(category.getId(), targetCategoryId)) {
                matchedCategory = category;
                break;
            }
        }
        VodCategory category = matchedCategory;
        if (category != null) {
            return classifyCategory(category.getTitle(), category.getAlias());
        }

        // With a target id but no categories loaded, the cached name is classified by title alone,
        // with an empty alias.
        if (targetCategoryId != null && categories.isEmpty()) {
            String cachedLabel = classifyCategory(cachedCategoryName, "");
            if (cachedLabel != null) {
                return cachedLabel;
            }
        }

        VodCategory fallbackCategory = null;
        for (VodCategory category2 : categories) {
            if (Intrinsics.areEqual(category2.getId(), fallbackCategoryId)) {
                fallbackCategory = category2;
                break;
            }
        }
        // The fallback is accepted only when the item has no category id or the fallback's id
        // equals it.
        VodCategory fallback = fallbackCategory != null
            && (targetCategoryId == null || Intrinsics.areEqual(fallbackCategory.getId(), targetCategoryId))
            ? fallbackCategory : null;
        if (fallback != null) {
            return classifyCategory(fallback.getTitle(), fallback.getAlias());
        }
        return null;
    }
}
