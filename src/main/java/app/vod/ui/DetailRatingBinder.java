/*
 * Refreshes the rating block of the row fragment's detail panel when a map of updated ratings
 * arrives. It acts only if the currently shown item's id is a key in that map. It merges the
 * item's two built-in ratings with any cached enriched rating through RatingCalculator. It then
 * shows the merged score, the score's source when one exists, and the cached percentage score.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

import app.playback2.RatingCalculator;
import app.vod.RatingRepository;

import com.elrenix.tvplayer.data.models.EnrichedRating;
import com.elrenix.tvplayer.data.models.VodItem;

import java.util.Map;

public final class DetailRatingBinder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodRowViewFragment fragment;

    public DetailRatingBinder(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final Object invoke(Object o) {
        Map map = (Map) o;
        VodRowViewFragment fragment = this.fragment;
        VodItem vodItem = fragment.currentItem;
        // With no current item, or a map lacking its id, the panel is left untouched, so updates
        // for other items cannot overwrite what is shown.
        if (vodItem == null || !map.containsKey(vodItem.getId())) {
            return kotlin.Unit.INSTANCE;
        }
        String id = vodItem.getId();
        // The cache lookup may return null. Both the merge call and the percentage line below
        // accept that.
        EnrichedRating cachedRating = RatingRepository.getCachedRating(id);
        RatingCalculator.MergedRating calculate = RatingCalculator.calculate(vodItem.getRatingImdb(), vodItem.getRatingKinopoisk(), cachedRating);
        TextView textView = fragment.detailRating;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("detailRating");
            throw null;
        }
        String score = calculate != null ? calculate.score : null;
        if (score == null) {
            // A null merged result or a null score shows "N/A".
            score = "N/A";
        }
        textView.setText(score);
        String source;
        // A null result or an empty source string sets the source label to GONE instead of showing
        // an empty view.
        if (calculate != null && (source = calculate.source).length() > 0) {
            TextView textView2 = fragment.detailRatingSource;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("detailRatingSource");
                throw null;
            }
            textView2.setText(source);
            View view2 = fragment.detailRatingSource;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("detailRatingSource");
                throw null;
            }
            view2.setVisibility(0);
        } else {
            View view3 = fragment.detailRatingSource;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("detailRatingSource");
                throw null;
            }
            view3.setVisibility(8);
        }
        Integer rottenTomatoes = cachedRating != null ? cachedRating.getRottenTomatoes() : null;
        TextView textView3 = fragment.detailRtScore;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("detailRtScore");
            throw null;
        }
        // Only positive values are shown: 72 gives "72%", while null, 0 or a negative value gives
        // "-".
        textView3.setText((rottenTomatoes == null || rottenTomatoes.intValue() <= 0) ? "-" : rottenTomatoes + "%");
        return kotlin.Unit.INSTANCE;
    }
}
