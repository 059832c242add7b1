/*
 * Observer callback that fills SeriesDetailFragment's rating badges from a map of enriched ratings
 * keyed by VOD id. For the fragment's current item, it merges the item's own IMDb and Kinopoisk
 * ratings with the enriched entry through RatingCalculator and shows the merged score and its
 * source. It then shows the Rotten Tomatoes score. Both badges get spoken content descriptions as
 * well as visible text.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

import app.playback2.RatingCalculator;
import com.elrenix.tvplayer.data.models.EnrichedRating;
import com.elrenix.tvplayer.data.models.VodItem;

import java.util.Map;

public final class RatingsHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final SeriesDetailFragment fragment;

    public RatingsHandler(SeriesDetailFragment seriesDetailFragment) {
        super(1);
        this.fragment = seriesDetailFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Map<String, EnrichedRating> map = (Map) obj;
        SeriesDetailFragment seriesDetailFragment = this.fragment;
        VodItem vodItem = seriesDetailFragment.vodItem;
        // Nothing changes when there is no current item, when the map has no entry for its id, or
        // when the entry is marked not found.
        if (vodItem != null) {
            // Lookup uses only the current item's id, so ratings for other items in the map are
            // ignored.
            EnrichedRating enrichedRating = map.get(vodItem.getId());
            if (enrichedRating != null && !enrichedRating.getNotFound()) {
                RatingCalculator.MergedRating merged = RatingCalculator.calculate(vodItem.getRatingImdb(), vodItem.getRatingKinopoisk(), enrichedRating);
                // A null merge result leaves the main badge untouched, but the Rotten Tomatoes
                // badge below is still updated.
                if (merged != null) {
                    TextView textView = seriesDetailFragment.ratingText;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ratingText");
                        throw null;
                    }
                    String str = merged.score;
                    textView.setText(str);
                    View view = seriesDetailFragment.ratingBadge;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ratingBadge");
                        throw null;
                    }
                    // 0 is View.VISIBLE; the badge is shown whenever a merged score exists.
                    view.setVisibility(0);
                    String str2 = merged.source;
                    // An empty source hides the source label instead of showing blank text.
                    if (str2.length() > 0) {
                        TextView textView2 = seriesDetailFragment.ratingSource;
                        if (textView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ratingSource");
                            throw null;
                        }
                        textView2.setText(str2);
                        View view2 = seriesDetailFragment.ratingSource;
                        if (view2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ratingSource");
                            throw null;
                        }
                        view2.setVisibility(0);
                    } else {
                        View view3 = seriesDetailFragment.ratingSource;
                        if (view3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ratingSource");
                            throw null;
                        }
                        view3.setVisibility(8);
                    }
                    View view4 = seriesDetailFragment.ratingBadge;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ratingBadge");
                        throw null;
                    }
                    StringBuilder sb = new StringBuilder();
                    // The "Rating" fallback applies only to the description, because the label was
                    // already set above. For example, source "IMDb" and score "7.8" give "IMDb 7.8
                    // out of 10", and an empty source gives "Rating 7.8 out of 10".
                    if (str2.length() == 0) {
                        str2 = "Rating";
                    }
                    sb.append(str2);
                    sb.append(" " + str + " out of 10");
                    String string = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                    view4.setContentDescription(string);
                }
                Integer rottenTomatoes = enrichedRating.getRottenTomatoes();
                TextView textView3 = seriesDetailFragment.rtScore;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rtScore");
                    throw null;
                }
                // Null or non-positive scores show "-". A score of 85 shows "85%" and is described
                // as "Rotten Tomatoes score 85 percent".
                textView3.setText((rottenTomatoes == null || rottenTomatoes.intValue() <= 0) ? "-" : rottenTomatoes + "%");
                View view5 = seriesDetailFragment.rtBadge;
                if (view5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rtBadge");
                    throw null;
                }
                view5.setContentDescription((rottenTomatoes == null || rottenTomatoes.intValue() <= 0) ? "Rotten Tomatoes score not available" : "Rotten Tomatoes score " + rottenTomatoes + " percent");
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
