/*
 * RecyclerView list adapter that renders one card per season of a series and reports clicks
 * through a callback that takes the season's VodFileOption. Binding fills in the title, an episode
 * count parsed from the season, and, when possible, a watched-progress label from
 * WatchedEpisodesManager. Items are matched by id and compared by full equality, so a season whose
 * fields change is rebound in place. Each card is made focusable and scales slightly when focused.
 */
package app.vod.ui;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.playback2.WatchedEpisodesManager;
import app.text.Strings;
import karaoke.ClickDispatcher;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.VodFileOption;

public final class SeasonAdapter extends ListAdapter {

    /**
     * Receives the clicked season; it is wired to each card through ClickDispatcher in
     * onBindViewHolder.
     */
    public final kotlin.jvm.functions.Function1<VodFileOption, kotlin.Unit> onSeasonClick;

    /**
     * An empty series id hides the watched-progress label on every card.
     */
    public final String seriesId;

    /**
     * May be null, in which case progress is never shown.
     */
    public final WatchedEpisodesManager progressTracker;

    public SeasonAdapter(kotlin.jvm.functions.Function1<VodFileOption, kotlin.Unit> seasonClickHandler, String str, WatchedEpisodesManager watchedEpisodesManager) {
        super(new SeasonDiffCallback());
        this.onSeasonClick = seasonClickHandler;
        this.seriesId = str;
        this.progressTracker = watchedEpisodesManager;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SeasonViewHolder seasonViewHolder = (SeasonViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(seasonViewHolder, "holder");
        Object item = getItem(i);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        VodFileOption vodFileOption = (VodFileOption) item;
        kotlin.jvm.functions.Function1<VodFileOption, kotlin.Unit> clickAction = this.onSeasonClick;
        Intrinsics.checkNotNullParameter(clickAction, "onSeasonClick");
        String str = this.seriesId;
        Intrinsics.checkNotNullParameter(str, "seriesId");
        // A blank name falls back to the season number; for example, number 2 gives "Season 2".
        String str2 = !StringsKt.isBlank(vodFileOption.getName()) ? vodFileOption.getName() : Strings.concat("Season ", vodFileOption.getSeasonNumber());
        TextView textView = seasonViewHolder.seasonNumberView;
        textView.setText(str2);
        // The episode count is parsed from getSeasonSeries as text, and a non-numeric value counts
        // as 0. A count of 0 shows "View Episodes" instead of, for example, "12 Episodes".
        Integer parsedCount = StringsKt.toIntOrNull(vodFileOption.getSeasonSeries());
        int episodeCount = parsedCount != null ? parsedCount.intValue() : 0;
        TextView textView2 = seasonViewHolder.episodeCountView;
        textView2.setText(episodeCount > 0 ? Strings.concat(episodeCount, " Episodes") : "View Episodes");
        int length = str.length();
        View view = seasonViewHolder.progressSeparator;
        TextView textView3 = seasonViewHolder.watchedProgressView;
        // Progress shows only with a non-empty series id, a tracker and a positive episode count,
        // and then only if at least one episode is watched. Every other branch hides both the
        // separator and the label, so a recycled holder never keeps the previous season's
        // progress.
        if (length > 0) {
            WatchedEpisodesManager watchedEpisodesManager = this.progressTracker;
            if (watchedEpisodesManager == null || episodeCount <= 0) {
                view.setVisibility(8);
                textView3.setVisibility(8);
            } else {
                int watchedCount = watchedEpisodesManager.countWatchedEpisodes(str, vodFileOption.getId());
                if (watchedCount > 0) {
                    view.setVisibility(0);
                    textView3.setVisibility(0);
                    // Example: 4 watched of 10 shows "4/10 Watched"; 10 or more watched of 10
                    // shows the complete label.
                    textView3.setText(watchedCount >= episodeCount ? "\u2713 Complete" : watchedCount + "/" + episodeCount + " Watched");
                } else {
                    view.setVisibility(8);
                    textView3.setVisibility(8);
                }
            }
        } else {
            view.setVisibility(8);
            textView3.setVisibility(8);
        }
        // Click and focus listeners are set on every bind, so a recycled holder always points at
        // its current season.
        seasonViewHolder.itemView.setOnClickListener(new ClickDispatcher(clickAction, 3, vodFileOption));
        seasonViewHolder.itemView.setFocusable(true);
        seasonViewHolder.itemView.setFocusableInTouchMode(true);
        seasonViewHolder.itemView.setOnFocusChangeListener(new ScaleFocusListener(0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = androidx.media3.common.util.a_2.c("parent", viewGroup, R.layout.item_season_card, viewGroup, false);
        Intrinsics.checkNotNull(view);
        return new SeasonViewHolder(view);
    }

    /**
     * areItemsTheSame compares ids only, while areContentsTheSame uses full VodFileOption
     * equality. A same-id season with changed fields is therefore rebound rather than removed and
     * re-added.
     */
    public static final class SeasonDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public final boolean areContentsTheSame(Object obj, Object obj2) {
            return Intrinsics.areEqual((VodFileOption) obj, (VodFileOption) obj2);
        }

        @Override
        public final boolean areItemsTheSame(Object obj, Object obj2) {
            VodFileOption vodFileOption = (VodFileOption) obj;
            VodFileOption vodFileOption2 = (VodFileOption) obj2;
            return Intrinsics.areEqual(vodFileOption.getId(), vodFileOption2.getId());
        }
    }

    public static final class SeasonViewHolder extends RecyclerView.ViewHolder {
        public static final int UNSET = 0;

        public final TextView seasonNumberView;

        public final TextView episodeCountView;

        /**
         * Found by the progress_separator id and cast to TextView; onBindViewHolder only toggles
         * its visibility.
         */
        public final TextView progressSeparator;

        public final TextView watchedProgressView;

        public SeasonViewHolder(View view) {
            super(view);
            View seasonNumber = view.findViewById(R.id.season_number);
            Intrinsics.checkNotNullExpressionValue(seasonNumber, "findViewById(...)");
            this.seasonNumberView = (TextView) seasonNumber;
            View episodeCount = view.findViewById(R.id.episode_count);
            Intrinsics.checkNotNullExpressionValue(episodeCount, "findViewById(...)");
            this.episodeCountView = (TextView) episodeCount;
            View separator = view.findViewById(R.id.progress_separator);
            Intrinsics.checkNotNullExpressionValue(separator, "findViewById(...)");
            this.progressSeparator = (TextView) separator;
            View watchedProgress = view.findViewById(R.id.watched_progress);
            Intrinsics.checkNotNullExpressionValue(watchedProgress, "findViewById(...)");
            this.watchedProgressView = (TextView) watchedProgress;
        }
    }
}
