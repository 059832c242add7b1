/*
 * Takes a map of enriched ratings keyed by item id and updates the detail fragment's rating views
 * for the item it currently shows. The merged rating from RatingCalculator.merge, built from the
 * item's own IMDb and Kinopoisk values plus the enriched entry, sets the badge text, its
 * visibility, the source label and a spoken description. The Rotten Tomatoes score and description
 * are then set from the same entry. No view changes unless the item is set and its entry exists
 * and is not marked not found.
 */
package app.vod.ui;

import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.data.models.EnrichedRating;
import com.elrenix.tvplayer.data.models.VodItem;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.playback2.RatingCalculator;
import kotlin.Unit;

/**
 * Applies the enriched rating of the shown item to the rating badge, its source label and the
 * Rotten Tomatoes badge.
 */
public final class RatingBinder extends Lambda implements UnaryFunction {

    /**
     * Its item and view fields are read on every call, so each delivery is applied to whatever
     * item the fragment shows at that moment.
     */
    public final MovieDetailFragment host;

    public RatingBinder(MovieDetailFragment host) {
        super(1);
        this.host = host;
    }

    @Override
    public final Object invoke(Object obj) {
        Map ratingsById = (Map) obj;
        VodItem vodItem = host.vodItem;
        // Before the fragment has an item there is nothing to match, so the delivery is ignored.
        if (vodItem == null) {
            return Unit.INSTANCE;
        }
        EnrichedRating rating = (EnrichedRating) ratingsById.get(vodItem.getId());
        // A missing or not-found entry leaves every rating view as it was, including the Rotten
        // Tomatoes badge.
        if (rating != null && !rating.getNotFound()) {
            RatingCalculator.MergedRating merged = RatingCalculator.merge(
                    vodItem.getRatingImdb(), vodItem.getRatingKinopoisk(), rating);
            // When merge returns null the main badge is left untouched, but the Rotten Tomatoes
            // views below are still updated.
            if (merged != null) {
                // These view fields are lateinit: if the views are not bound yet this throws
                // UninitializedPropertyAccessException, so deliveries must only arrive once the
                // views are bound.
                TextView ratingTextView = host.ratingText;
                if (ratingTextView != null) {
                    ratingTextView.setText(merged.text);
                    View ratingBadgeView = host.ratingBadge;
                    if (ratingBadgeView != null) {
                        ratingBadgeView.setVisibility(View.VISIBLE);
                        String source = merged.source;
                        // An empty source hides the label, so a reused screen does not keep the
                        // label from an earlier item.
                        if (source.length() > 0) {
                            TextView ratingSourceView = host.ratingSource;
                            if (ratingSourceView != null) {
                                ratingSourceView.setText(source);
                                View ratingSourceView2 = host.ratingSource;
                                if (ratingSourceView2 != null) {
                                    ratingSourceView2.setVisibility(View.VISIBLE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("ratingSource");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("ratingSource");
                                throw null;
                            }
                        } else {
                            View ratingSourceView3 = host.ratingSource;
                            if (ratingSourceView3 != null) {
                                ratingSourceView3.setVisibility(View.GONE);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("ratingSource");
                                throw null;
                            }
                        }
                        View ratingBadgeView2 = host.ratingBadge;
                        if (ratingBadgeView2 != null) {
                            // For source "IMDb" and text "7.8" the description is "IMDb 7.8 out of
                            // 10"; with an empty source it becomes "Rating 7.8 out of 10".
                            String str = source.length() == 0 ? "Rating" : source;
                            StringBuilder sb = new StringBuilder();
                            sb.append(str);
                            sb.append(" " + merged.text + " out of 10");
                            Intrinsics.checkNotNullExpressionValue(sb.toString(), "toString(...)");
                            ratingBadgeView2.setContentDescription(sb.toString());
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("ratingBadge");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("ratingBadge");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("ratingText");
                    throw null;
                }
            }
            Integer rottenTomatoes = rating.getRottenTomatoes();
            TextView rtScoreView = host.rtScore;
            if (rtScoreView != null) {
                // A null or non-positive score is shown as "-" with the "not available"
                // description; 85 gives "85%" and "Rotten Tomatoes score 85 percent".
                rtScoreView.setText((rottenTomatoes == null || rottenTomatoes.intValue() <= 0) ? "-" : rottenTomatoes + "%");
                View rtBadgeView = host.rtBadge;
                if (rtBadgeView != null) {
                    rtBadgeView.setContentDescription((rottenTomatoes == null || rottenTomatoes.intValue() <= 0) ? "Rotten Tomatoes score not available" : "Rotten Tomatoes score " + rottenTomatoes + " percent");
                    return Unit.INSTANCE;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rtBadge");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rtScore");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
