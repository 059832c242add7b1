/*
 * Fills the leanback description panel for a VodItem with three parts: the title, a subtitle line,
 * and the body description. The subtitle joins the year, the duration in minutes and a rating with
 * " • ". The rating comes from RatingCalculator.merge, which takes the item's IMDb and Kinopoisk
 * values and the rating RatingRepository.getCachedRating returns for its id. Items of any other
 * type leave the view holder untouched.
 */
package app.details;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import app.playback2.RatingCalculator;
import app.vod.RatingRepository;

import com.elrenix.tvplayer.data.models.EnrichedRating;
import com.elrenix.tvplayer.data.models.VodItem;

/**
 * Descriptor class for presenting VoD details page.
 */
public final class DetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter {

    @Override
    public final void onBindDescription(AbstractDetailsDescriptionPresenter.ViewHolder vh, Object item) {
        Intrinsics.checkNotNullParameter(vh, "vh");
        Intrinsics.checkNotNullParameter(item, "item");

        if (item instanceof VodItem) {
            VodItem vod = (VodItem) item;
            vh.getTitle().setText(vod.getName());
            TextView subtitles = vh.getSubtitle();
            StringBuilder detailsText = new StringBuilder();

            if (!StringsKt.isBlank(vod.getYear())) {
                detailsText.append(vod.getYear());
            }

            if (!StringsKt.isBlank(vod.getDuration())) {
                // The separator is added only when a part already precedes it, e.g. year 2010 and
                // duration 120 give "2010 • 120 min", while a blank year gives just "120 min".
                if (detailsText.length() > 0) detailsText.append(" • ");
                detailsText.append(vod.getDuration() + " min");
            }

            // Get enriched rating
            EnrichedRating enriched = RatingRepository.getCachedRating(vod.getId());

            // Merge ratings
            RatingCalculator.MergedRating merged = RatingCalculator.merge(
                vod.getRatingImdb(),
                vod.getRatingKinopoisk(),
                enriched
            );

            // A null merge result leaves the rating out entirely.
            if (merged != null) {
                if (detailsText.length() > 0) detailsText.append(" • ");
                // An empty source drops the label; otherwise, e.g., source IMDb and value 7.5 give
                // "IMDb: 7.5".
                String sourceWithSep = merged.source.length() > 0 ? merged.source + ": " : "";
                detailsText.append(sourceWithSep + merged.value);
            }
            subtitles.setText(detailsText.toString());
            TextView body = vh.getBody();
            String desc = vod.getDescription();
            // Only null gets the placeholder; an empty description is shown as is.
            body.setText((desc == null) ? "No description available" : desc);
        }
    }
}
