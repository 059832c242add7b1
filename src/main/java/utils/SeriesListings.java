package utils;

import com.elrenix.tvplayer.data.models.VodCategory;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodFileOptionListing;

import java.util.ArrayList;
import java.util.List;

import app.playback2.WatchedEpisodesManager;

/**
 * Rules of the series browser's flow path: which category opens a series in the flow, and what
 * kind of listing the portal returned for a series (one season, several, a flat track list).
 */
public final class SeriesListings {
    private SeriesListings() {
    }

    /** What a root listing holds. */
    public abstract static class RootResult {
    }

    public static final class SingleSeason extends RootResult {
        public final VodFileOption season;

        public SingleSeason(VodFileOption season) {
            this.season = season;
        }
    }

    public static final class FlatSeason extends RootResult {
        public final int seasonId;

        public FlatSeason(int seasonId) {
            this.seasonId = seasonId;
        }
    }

    public static final class MultipleSeasons extends RootResult {
        public static final MultipleSeasons INSTANCE = new MultipleSeasons();
    }

    public static final class Unusable extends RootResult {
        public static final Unusable INSTANCE = new Unusable();
    }

    /**
     * Name of the category a modern-theme series opens in the flow: the selected category (else the
     * item's), when it is known and not excluded; null otherwise (fallback when blank).
     */
    public static String resolveCategoryOverride(boolean modernTheme, boolean isSeries, String categoryId,
                                                 List categories, String selectedCategoryId, String fallback) {
        if (!modernTheme || !isSeries) {
            return null;
        }
        String id = selectedCategoryId != null && !selectedCategoryId.trim().isEmpty() ? selectedCategoryId : categoryId;
        if (categories != null) {
            for (Object o : categories) {
                VodCategory category = (VodCategory) o;
                if (category.getId().equals(id) && !category.getTitle().trim().isEmpty()
                        && !WatchedEpisodesManager.CategoryFilter.isExcludedCategory(category.getTitle())) {
                    return category.getTitle();
                }
            }
        }
        return fallback == null || fallback.trim().isEmpty() ? null : fallback;
    }

    public static RootResult classifyRoot(VodFileOptionListing listing, String seriesId) {
        if (!listing.getComplete()) {
            return Unusable.INSTANCE;
        }
        List<VodFileOption> seasons = new ArrayList<>();
        for (VodFileOption row : listing.getRows()) {
            if (!belongsTo(row, seriesId)) {
                return Unusable.INSTANCE;
            }
            if (row.isSeason()) {
                seasons.add(row);
            }
        }
        if (seasons.size() == 1) {
            return new SingleSeason(seasons.get(0));
        }
        if (seasons.size() > 1) {
            return MultipleSeasons.INSTANCE;
        }
        if (!listing.getRows().isEmpty() && isValidSeasonListing(listing.getRows(), seriesId, -1)) {
            Integer id = kotlin.text.StringsKt.toIntOrNull(listing.getRows().get(0).getSeasonId().trim());
            return new FlatSeason(id != null ? id : 0);
        }
        return Unusable.INSTANCE;
    }

    /** True when rows are episodes of seasonId (any season when negative) of seriesId. */
    public static boolean isValidSeasonListing(List<VodFileOption> rows, String seriesId, int seasonId) {
        if (rows.isEmpty()) {
            return false;
        }
        for (VodFileOption row : rows) {
            if (!row.isEpisode() || row.isSeason() || !belongsTo(row, seriesId)) {
                return false;
            }
            if (seasonId >= 0 && !row.getSeasonId().trim().isEmpty()) {
                Integer id = kotlin.text.StringsKt.toIntOrNull(row.getSeasonId().trim());
                if (id == null || id != seasonId) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean belongsTo(VodFileOption row, String seriesId) {
        String videoId = row.getVideoId().trim();
        return videoId.isEmpty() || videoId.equals(seriesId.trim());
    }
}
