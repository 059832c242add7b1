/*
 * RecyclerView list adapter for the season and episode rows of a series selection list. Rows are
 * diffed by option id, with full equality deciding content changes. Seasons map to view type 0 and
 * a season layout; all other options use an episode layout. Callers replace selection and
 * episode-count state through the update methods, which return only the positions whose look
 * changed. Notifying those positions with a "data_update" payload refreshes selection or count
 * text without a full rebind. The isCinematic flag swaps accent colours and row backgrounds.
 */
package app.series.browser;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.detail.ItemClickListener;
import app.playback.FocusChangeListener;
import app.playback.OptionKeyListener;
import app.ui.listeners.ScaleFocusListener;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.VodFileOption;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OptionsSection extends androidx.recyclerview.widget.ListAdapter {

    public final boolean isCinematic;

    public final kotlin.jvm.functions.Function1<VodFileOption, kotlin.Unit> onEpisodeClick;

    public final kotlin.jvm.functions.Function0<kotlin.Unit> onPrimaryAction;

    public final kotlin.jvm.functions.Function0<kotlin.Unit> onSecondaryAction;

    /**
     * Ids of episode rows drawn as watched; both bind paths test each episode's id against this
     * set.
     */
    public Set<String> selectedEpisodeIds;

    /**
     * Ids passed as the selected flag for season rows; SeasonViewHolder ignores that flag and
     * redraws its counts instead.
     */
    public Set<String> selectedSeasonIds;

    /**
     * Watched-episode totals keyed by season id, read in bindCounts; a missing entry counts as 0.
     */
    public Map<String, Integer> watchedEpisodeCounts;


    /**
     * View type for options that are neither season nor episode. It starts at 0, so such rows get
     * the season layout until it is changed.
     */
    public int otherViewType;

    /**
     * Episode totals keyed by season id. A positive value here wins over the option's own
     * seasonSeries text.
     */
    public Map<String, Integer> seasonEpisodeCounts;

    /**
     * Season ids whose count is still pending; the loading label appears only when no positive
     * count is known.
     */
    public Set<String> loadingSeasonIds;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder viewHolder = (OptionViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        VodFileOption option = (VodFileOption) getItem(position);
        viewHolder.bind(position, option, option.isEpisode() ? selectedEpisodeIds.contains(option.getId()) : option.isSeason() ? selectedSeasonIds.contains(option.getId()) : false);
        View itemView = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        itemView.setOnKeyListener(new OptionKeyListener(this, 1, option));
        itemView.setOnClickListener(new ItemClickListener(this,2 ,option));
        itemView.setFocusable(true);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        OptionViewHolder viewHolder = (OptionViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        if (payloads.isEmpty() || payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
            return;
        }
        // Example: payloads ["data_update"] reach bindSelection, while payloads ["other"] run out
        // the iterator and fall back to a full rebind.
        Iterator iterator = payloads.iterator();
        do {
            if (!iterator.hasNext()) {
                super.onBindViewHolder(viewHolder, position, payloads);
                return;
            }
        } while (!Intrinsics.areEqual(iterator.next(), "data_update"));
        VodFileOption option = (VodFileOption) getItem(position);
        viewHolder.bindSelection(option, option.isEpisode() ? selectedEpisodeIds.contains(option.getId()) : option.isSeason() ? selectedSeasonIds.contains(option.getId()) : false);
    }

    /**
     * Both id sets and the loading set start from one shared value, and both count maps from
     * another. The update methods swap these references and never modify the sets or maps.
     */
    public OptionsSection(EpisodeItemClickListener onEpisodeClick, PrimaryCallbackRunner onPrimaryAction, SecondaryCallbackRunner onSecondaryAction, boolean isCinematic) {
        super(new OptionsSection.DiffCallback());
        this.onEpisodeClick = onEpisodeClick;
        this.onPrimaryAction = onPrimaryAction;
        this.onSecondaryAction = onSecondaryAction;
        this.isCinematic = isCinematic;
        java.util.Set emptySet = a4.w_2.d;
        selectedEpisodeIds = emptySet;
        selectedSeasonIds = emptySet;
        seasonEpisodeCounts = watchedEpisodeCounts = a4.v_2.d;
        loadingSeasonIds = emptySet;
    }

    /**
     * Stores the new counts map and returns the positions of season rows whose count differs
     * between the old and new maps. Equal maps return early without scanning. Example: old {s1=5},
     * new {s1=6, s2=3}, list [s1, e1, s2] gives {0, 2}. A season missing from both maps compares
     * null with null and is skipped.
     */
    public final Set<Integer> updateEpisodeCounts(Map<String, Integer> counts) {
        Intrinsics.checkNotNullParameter(counts, "counts");
        Map<String, Integer> old = seasonEpisodeCounts;
        seasonEpisodeCounts = counts;
        if (Intrinsics.areEqual(old, counts)) {
            return a4.w_2.d;
        }
        Set<Integer> set = new LinkedHashSet<>();
        Iterable currentList = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        int index = 0;
        for (Object o : currentList) {
            int next = index + 1;
            // The index can only go negative after int overflow, and the guard stops the loop
            // there.
            if (index < 0) {
                b5.a_2.v();
                throw null;
            }
            VodFileOption option = (VodFileOption) o;
            if (option.isSeason() && !Intrinsics.areEqual(old.get(option.getId()), counts.get(option.getId()))) {
                set.add(index);
            }
            index = next;
        }
        return set;
    }

    /**
     * Stores the new watched-episode ids and returns the positions of episode rows whose
     * membership flipped. Example: old {a}, new {b}, list [season, a, b] gives {1, 2}. A row in
     * both sets or in neither is left out.
     */
    public final Set<Integer> updateSelectedEpisodes(Set<String> selected) {
        Set<String> old = selectedEpisodeIds;
        selectedEpisodeIds = selected;
        if (Intrinsics.areEqual(old, selected)) {

            return a4.w_2.d;
        }
        Set<Integer> set = new LinkedHashSet<>();
        Iterable currentList = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        int index = 0;
        for (Object o : currentList) {
            int next = index + 1;
            if (index < 0) {
                b5.a_2.v();
                throw null;
            }
            VodFileOption option = (VodFileOption) o;
            if (option.isEpisode() && old.contains(option.getId()) != selected.contains(option.getId())) {
                set.add(index);
            }
            index = next;
        }
        return set;
    }

    @Override
    public final int getItemViewType(int position) {
        VodFileOption option = (VodFileOption) getItem(position);
        return option.isSeason() ? 0 : option.isEpisode() ? 1 : otherViewType;
    }

    /**
     * Season-id counterpart of updateSelectedEpisodes: only season rows whose membership changed
     * are returned. Because SeasonViewHolder ignores the flag, rebinding these rows only redraws
     * their counts.
     */
    public final Set<Integer> updateSelectedSeasons(Set<String> selected) {
        Set<String> old = selectedSeasonIds;
        selectedSeasonIds = selected;
        if (Intrinsics.areEqual(old, selected)) {
            return a4.w_2.d;
        }
        Set<Integer> set = new LinkedHashSet<>();
        Iterable currentList = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        int index = 0;
        for (Object o : currentList) {
            int next = index + 1;
            if (index < 0) {
                b5.a_2.v();
                throw null;
            }
            VodFileOption option = (VodFileOption) o;
            if (option.isSeason() && old.contains(option.getId()) != selected.contains(option.getId())) {
                set.add(index);
            }
            index = next;
        }
        return set;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        boolean cinematic = isCinematic;
        OptionViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selection_season, parent, false);
            // In cinematic mode the season accent bar is recoloured. The layout may lack the bar,
            // hence the null check.
            if (cinematic) {
                View accentBar = view.findViewById(R.id.accent_bar);
                if (accentBar != null) {
                    accentBar.setBackgroundColor(-1545705);
                }
            }
            Intrinsics.checkNotNull(view);
            holder = new SeasonViewHolder(view);
            View cardContainer = view.findViewById(R.id.card_container);
            view.setOnFocusChangeListener(new FocusChangeListener(1, cardContainer));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selection_episode, parent, false);
            // In cinematic mode the episode row swaps its card background; a missing
            // card_container is tolerated.
            if (cinematic) {
                View cardContainer = view.findViewById(R.id.card_container);
                if (cardContainer != null) {
                    cardContainer.setBackgroundResource(R.drawable.selection_episode_row_bg_cinematic);
                }
            }
            Intrinsics.checkNotNull(view);
            holder = new EpisodeViewHolder(view);
            View cardContainer = view.findViewById(R.id.card_container);
            view.setOnFocusChangeListener(new ScaleFocusListener(cardContainer, 1));
        }
        return holder;
    }

    /**
     * bind draws the whole row, while bindSelection is the lighter path used for the "data_update"
     * payload.
     */
    public abstract static class OptionViewHolder extends RecyclerView.ViewHolder {
        public OptionViewHolder(View view) {
            super(view);
        }

        public abstract void bind(int position, VodFileOption option, boolean selected);

        public abstract void bindSelection(VodFileOption option, boolean selected);
    }

    /**
     * Inner rather than static, so applyWatchedState can read the adapter's isCinematic flag.
     */
    public final class EpisodeViewHolder extends OptionViewHolder {
        public final TextView episodeNum;

        public final TextView episodeTitle;

        public final TextView episodeSubtitle;

        public final ImageView watchedCheck;

        public EpisodeViewHolder(View view) {
            super(view);
            View numView = view.findViewById(R.id.episode_num);
            Intrinsics.checkNotNullExpressionValue(numView, "findViewById(...)");
            episodeNum = (TextView) numView;
            View titleView = view.findViewById(R.id.episode_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
            episodeTitle = (TextView) titleView;
            View subtitleView = view.findViewById(R.id.episode_subtitle);
            Intrinsics.checkNotNullExpressionValue(subtitleView, "findViewById(...)");
            episodeSubtitle = (TextView) subtitleView;
            View checkView = view.findViewById(R.id.watched_check);
            Intrinsics.checkNotNullExpressionValue(checkView, "findViewById(...)");
            watchedCheck = (ImageView) checkView;
        }

        @Override
        public final void bind(int position, VodFileOption option, boolean selected) {
            String seriesNumber = option.getSeriesNumber();
            if (StringsKt.isBlank(seriesNumber)) {
                seriesNumber = String.valueOf(position + 1);
            }
            episodeNum.setText(seriesNumber);
            String title = !StringsKt.isBlank(option.getName()) ? option.getName() : "Episode " + seriesNumber;
            episodeTitle.setText(title);
            String defaultTitle = "Episode " + seriesNumber;
            boolean hasName = !StringsKt.isBlank(option.getName());
            View subtitle = episodeSubtitle;
            if (hasName && !Intrinsics.areEqual(option.getName(), defaultTitle) && !Intrinsics.areEqual(option.getName(), "Episode " + option.getSeriesNumber())) {
                subtitle.setVisibility(0);
            } else {
                subtitle.setVisibility(8);
            }
            applyWatchedState(selected);
        }

        @Override
        public final void bindSelection(VodFileOption option, boolean selected) {
            applyWatchedState(selected);
        }

        /**
         * Watched rows show the check, dim the title to 60% opacity and use a fixed number colour.
         * Unwatched rows hide the check, restore full opacity and pick the number colour from
         * isCinematic.
         */
        public final void applyWatchedState(boolean watched) {
            TextView numberView = episodeNum;
            View titleView = episodeTitle;
            ImageView check = watchedCheck;
            if (watched) {
                check.setVisibility(0);
                titleView.setAlpha(0.6F);
                numberView.setTextColor(-11751600);
            } else {
                check.setVisibility(8);
                titleView.setAlpha(1.0F);
                numberView.setTextColor(isCinematic ? -1545705 : -14776152);
            }
        }
    }

    public final class SeasonViewHolder extends OptionViewHolder {
        public final TextView seasonTitle;
        public final TextView episodeCount;

        public final TextView watchedProgress;

        public final TextView separator;

        public SeasonViewHolder(View view) {
            super(view);
            View titleView = view.findViewById(R.id.season_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
            seasonTitle = (TextView) titleView;
            View countView = view.findViewById(R.id.episode_count);
            Intrinsics.checkNotNullExpressionValue(countView, "findViewById(...)");
            episodeCount = (TextView) countView;
            View progressView = view.findViewById(R.id.watched_progress);
            Intrinsics.checkNotNullExpressionValue(progressView, "findViewById(...)");
            watchedProgress = (TextView) progressView;
            View separatorView = view.findViewById(R.id.separator);
            Intrinsics.checkNotNullExpressionValue(separatorView, "findViewById(...)");
            separator = (TextView) separatorView;
        }

        @Override
        public final void bind(int position, VodFileOption option, boolean selected) {
            String title = !StringsKt.isBlank(option.getName()) ? option.getName() : "Season " + option.getSeasonNumber();
            seasonTitle.setText(title);
            bindCounts(option);
        }


        @Override
        public final void bindSelection(VodFileOption option, boolean selected) {
            bindCounts(option);
        }

        /**
         * Label priority is a positive known count, then "Loading…" for a season in
         * loadingSeasonIds, then seasonSeries parsed as an int, and otherwise an empty label.
         * Example: count 0, not loading, seasonSeries "8" shows "8 Episodes".
         */
        public final void bindCounts(VodFileOption option) {
            OptionsSection section = OptionsSection.this;
            boolean loading = section.loadingSeasonIds.contains(option.getId());
            Integer count = section.seasonEpisodeCounts.get(option.getId());
            String countText;
            if (count != null && count > 0) {
                countText = count + " Episodes";
            } else if (loading) {
                countText = "Loading…";
            } else {
                Integer parsed = StringsKt.toIntOrNull(option.getSeasonSeries());
                int total;
                if (parsed != null) {
                    total = parsed;
                } else {
                    total = 0;
                }
                countText = total > 0 ? total + " Episodes" : "";
            }
            episodeCount.setText(countText);
            // The progress total takes any stored count, even 0, and falls back to seasonSeries
            // only when no count is stored. So a stored 0 hides progress even though the label
            // above may still show the parsed number.
            int total;
            if (count != null) {
                total = count;
            } else {
                Integer parsed = StringsKt.toIntOrNull(option.getSeasonSeries());
                if (parsed != null) {
                    total = parsed;
                } else {
                    total = 0;
                }
            }
            Integer watched = section.watchedEpisodeCounts.get(option.getId());
            int watchedValue;
            if (watched != null) {
                watchedValue = watched;
            } else {
                watchedValue = 0;
            }
            View separatorView = separator;
            TextView progressView = watchedProgress;
            // Example: 3 watched of 10 shows "3/10 Watched", and 10 or more of 10 shows "Complete"
            // in another colour. No watched episodes, or a total of 0, hides both the progress
            // text and the separator.
            if (watchedValue > 0 && total > 0) {
                separatorView.setVisibility(0);
                progressView.setVisibility(0);
                if (watchedValue >= total) {
                    progressView.setText("Complete");
                    progressView.setTextColor(-10496);
                } else {
                    progressView.setText(watchedValue + "/" + total + " Watched");
                    progressView.setTextColor(-11751600);
                }
            } else {
                separatorView.setVisibility(8);
                progressView.setVisibility(8);
            }
        }
    }

    /**
     * Rows keep their identity by option id, so an option with the same id but changed fields is
     * treated as a change, not as a removal and insertion.
     */
    public static final class DiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            return Intrinsics.areEqual((VodFileOption) oldItem, (VodFileOption) newItem);
        }

        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            VodFileOption option = (VodFileOption) oldItem;
            VodFileOption newOption = (VodFileOption) newItem;
            return Intrinsics.areEqual(option.getId(), newOption.getId());
        }
    }
}
