/*
 * Turns a list of DetailRow values into the views of a movie or series detail screen, with one
 * view type and one holder class per row kind. Diffing uses each row's key() for identity and
 * stable ids and equals() for content, and getChangePayload narrows some changes to two marker
 * payloads so that only the season selection or the dimming is redrawn. The adapter's seven
 * callbacks are handed to the holders at bind time, while the holders keep a little state of their
 * own (the hero's bound id, the chip track's last season ids) so they can skip reloading images or
 * chip lists. Images load asynchronously through Coil requests built in the bind methods.
 */
package app.detail;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.portal.ActionClickListener;
import app.activation.SwitchClickListener;
import app.home.cinematic.CinematicMetaBuilder;
import app.home.cinematic.FontLoader;
import app.home.cinematic.ScrimDrawables;
import app.home.cinematic.StackBlurTransformation;
import app.playback2.ImageUrls;
import app.vod.BackdropRepository;
import app.vod.EpisodeMetaRepository;
import beldatix.InvokeClickListener;
import beldatix.ItemClickListener2;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.CinMeta;
import com.elrenix.tvplayer.data.models.VodFile;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * List adapter for the cinematic detail screen: hero, messages, section titles,
 * file options, season heading, season chips, season overview and episode rows.
 */
@SuppressWarnings({"Convert2Diamond", "ConstantConditions"})
public final class CinDetailAdapter extends ListAdapter<DetailRow, RecyclerView.ViewHolder> {

    // Marker payload sent when a SeasonChips row keeps the same seasons and labels. The payload
    // bind then only moves the chip selection and does not rebuild the chip list.
    public static final Object SEASON_CHANGE_PAYLOAD = new Object();
    // Marker payload sent when an episode, season overview or message row differs only in its
    // stale flag. The payload bind then refreshes the alpha (and, for episodes, the click
    // listener) without reloading text or images.
    public static final Object ALPHA_CHANGE_PAYLOAD = new Object();
    // Description and cast max-line pairs that the hero bind tries in order until the content
    // column fits below the back button.
    public static final List<kotlin.Pair<Integer, Integer>> MAX_LINES_STEPS;
    // Shared diff rules: key() decides identity, equals() decides content, and getChangePayload
    // picks one of the two marker payloads.
    public static final DiffUtil.ItemCallback<DetailRow> DIFF_CALLBACK;

    // Handed to the hero's back button on every hero bind.
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onBack;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onPlay;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onToggleFavorite;
    // Handed only to retryable message rows; other message rows get no click listener.
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
    // Receives the VodFile of a clicked movie file row.
    public final kotlin.jvm.functions.Function1<VodFile, kotlin.Unit> onFileClick;
    // Installed into the chip adapter on each chip-track bind, so a chip click reaches the
    // callback of the latest adapter.
    public final kotlin.jvm.functions.Function1<VodFileOption, kotlin.Unit> onSeasonChip;
    // Passed to episode rows. Stale episode rows get no listener, so it is never attached to them.
    public final kotlin.jvm.functions.Function1<VodFileOption, kotlin.Unit> onEpisodeClick;

    public CinDetailAdapter(kotlin.jvm.functions.Function0<kotlin.Unit> onBack,
                            kotlin.jvm.functions.Function0<kotlin.Unit> onPlay,
                            kotlin.jvm.functions.Function0<kotlin.Unit> onToggleFavorite,
                            kotlin.jvm.functions.Function0<kotlin.Unit> onRetry,
                            kotlin.jvm.functions.Function1<VodFile, kotlin.Unit> onFileClick,
                            kotlin.jvm.functions.Function1<VodFileOption, kotlin.Unit> onSeasonChip,
                            kotlin.jvm.functions.Function1<VodFileOption, kotlin.Unit> onEpisodeClick) {
        // DIFF_CALLBACK is built in the static block, which finishes before any constructor runs,
        // so it is never null here.
        super(DIFF_CALLBACK);
        this.onBack = onBack;
        this.onPlay = onPlay;
        this.onToggleFavorite = onToggleFavorite;
        this.onRetry = onRetry;
        this.onFileClick = onFileClick;
        this.onSeasonChip = onSeasonChip;
        this.onEpisodeClick = onEpisodeClick;
        // Stable ids come from key(), so every row in a submitted list needs a distinct key, or
        // RecyclerView will treat two rows as one item.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The same key() that DIFF_CALLBACK.areItemsTheSame compares, so ids and diff identity
        // always agree.
        return getItem(position).key();
    }

    @Override
    public int getItemViewType(int position) {
        // The numbers are not in row order (SeasonChips is 7, EpisodeRow is 5); they only need to
        // match the cases in onCreateViewHolder. A DetailRow subclass not listed here throws
        // rather than falling through.
        DetailRow row = getItem(position);
        if (row instanceof DetailRow.HeroRow) return 0;
        if (row instanceof DetailRow.MessageRow) return 1;
        if (row instanceof DetailRow.SectionTitle) return 2;
        if (row instanceof DetailRow.MovieFileRow) return 3;
        if (row instanceof DetailRow.SeasonBar) return 4;
        if (row instanceof DetailRow.SeasonChips) return 7;
        if (row instanceof DetailRow.SeasonOverview) return 6;
        if (row instanceof DetailRow.EpisodeRow) return 5;
        throw new kotlin.NoWhenBranchMatchedException();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each case inflates the layout paired with the holder that onBindViewHolder casts to for
        // the same row kind. An unknown view type gets a message holder, although getItemViewType
        // never returns one.
        switch (viewType) {
            case 0:
                return new HeroViewHolder(inflater.inflate(R.layout.item_cin_detail_hero, parent, false));
            case 1:
                return new MessageViewHolder(inflater.inflate(R.layout.item_cin_detail_message, parent, false));
            case 2:
                return new SectionTitleViewHolder(inflater.inflate(R.layout.item_cin_detail_section_title, parent, false));
            case 3:
                return new FileOptionViewHolder(inflater.inflate(R.layout.item_cin_detail_file_option, parent, false));
            case 4:
                return new SeasonHeadingViewHolder(inflater.inflate(R.layout.item_cin_detail_season_bar, parent, false));
            case 5:
                return new EpisodeViewHolder(inflater.inflate(R.layout.item_cin_detail_episode, parent, false));
            case 6:
                return new SeasonOverviewViewHolder(inflater.inflate(R.layout.item_cin_detail_season_overview, parent, false));
            case 7:
                return new SeasonChipTrackViewHolder(inflater.inflate(R.layout.item_cin_detail_season_chips, parent, false));
            default:
                return new MessageViewHolder(inflater.inflate(R.layout.item_cin_detail_message, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Full bind, reached directly or through the payload overload's super call. Each branch
        // casts the holder to the class that onCreateViewHolder made for the row's view type.
        DetailRow row = getItem(position);

        if (row instanceof DetailRow.HeroRow) {
            ((HeroViewHolder) holder).bind((DetailRow.HeroRow) row, onBack, onPlay, onToggleFavorite);
            return;
        }
        if (row instanceof DetailRow.MessageRow) {
            ((MessageViewHolder) holder).bind((DetailRow.MessageRow) row, onRetry);
            return;
        }
        if (row instanceof DetailRow.SectionTitle) {
            ((SectionTitleViewHolder) holder).bind((DetailRow.SectionTitle) row);
            return;
        }
        if (row instanceof DetailRow.MovieFileRow) {
            ((FileOptionViewHolder) holder).bind((DetailRow.MovieFileRow) row, onFileClick);
            return;
        }
        if (row instanceof DetailRow.SeasonBar) {
            ((SeasonHeadingViewHolder) holder).bind((DetailRow.SeasonBar) row);
            return;
        }
        if (row instanceof DetailRow.SeasonChips) {
            ((SeasonChipTrackViewHolder) holder).bind((DetailRow.SeasonChips) row, onSeasonChip);
            return;
        }
        if (row instanceof DetailRow.SeasonOverview) {
            ((SeasonOverviewViewHolder) holder).bind((DetailRow.SeasonOverview) row);
            return;
        }
        // Episode rows are bound inline rather than in a holder method, so the still image request
        // can carry device headers and cache keys taken from EpisodeMetaRepository.
        if (row instanceof DetailRow.EpisodeRow) {
            EpisodeViewHolder episodeHolder = (EpisodeViewHolder) holder;
            DetailRow.EpisodeRow episode = (DetailRow.EpisodeRow) row;
            Context context = episodeHolder.itemView.getContext();

            // Fall back to the adapter position when the option has no series number.
            String seriesNumber = episode.option.getSeriesNumber();
            // The series number is used as given when it is not blank. Otherwise the holder's
            // binding-adapter position is shown as text, so the displayed number then depends on
            // where the row sits in the list.
            episodeHolder.episodeNumber.setText(StringsKt.isBlank(seriesNumber)
                    ? String.valueOf(episodeHolder.getBindingAdapterPosition()) : seriesNumber);
            episodeHolder.title.setText(episode.title);
            // The typeface is chosen from the text itself, and the same pattern recurs for every
            // text that FontLoader styles in this adapter.
            episodeHolder.title.setTypeface(FontLoader.getRegularTypeface(context, episode.title));

            Integer runtimeMin = episode.runtimeMin;
            // Only a positive runtime shows the meta line. For example, 42 becomes a timer symbol
            // followed by "42m", while null or 0 hides the line with GONE so it takes no space.
            if (runtimeMin != null && runtimeMin.intValue() > 0) {
                episodeHolder.meta.setVisibility(View.VISIBLE);
                episodeHolder.meta.setText("\u23f1 " + episode.runtimeMin + "m");
            } else {
                episodeHolder.meta.setVisibility(View.GONE);
            }

            String overviewRaw = episode.overview;
            // A null or whitespace-only overview trims to an empty string, which hides the
            // overview view instead of showing a blank line.
            String overview = overviewRaw != null ? StringsKt.trim(overviewRaw).toString() : null;
            if (overview == null) overview = "";
            if (overview.length() > 0) {
                episodeHolder.overview.setVisibility(View.VISIBLE);
                episodeHolder.overview.setText(overview);
                episodeHolder.overview.setTypeface(FontLoader.getRegularTypeface(context, overview));
            } else {
                episodeHolder.overview.setVisibility(View.GONE);
            }

            episodeHolder.watchedChip.setVisibility(episode.watched ? View.VISIBLE : View.GONE);
            // A non-null resumePct goes straight to setProgress, so it is read against the bar's
            // maximum. Null hides the bar.
            if (episode.resumePct != null) {
                episodeHolder.progress.setVisibility(View.VISIBLE);
                episodeHolder.progress.setProgress(episode.resumePct.intValue());
            } else {
                episodeHolder.progress.setVisibility(View.GONE);
            }

            String stillUrl = episode.stillUrl;
            // With a still URL, the request is built by hand so it can carry headers and explicit
            // cache keys. Without one, loadThumb tries the fallback poster.
            if (stillUrl != null) {
                ImageView thumb = episodeHolder.thumb;
                coil.ImageLoader stillLoader = coil.Coil.imageLoader(thumb.getContext());
                coil.request.ImageRequest.Builder stillRequest = new coil.request.ImageRequest.Builder(thumb.getContext());
                stillRequest.data(stillUrl);
                stillRequest.target(thumb);
                // Device headers are sent only when both the MAC address and the signature are known.
                String macAddress = EpisodeMetaRepository.getToken();
                // The header map starts as this preset value and is replaced by the two-entry map
                // only when both the token and the device id are present. Either map is then
                // copied onto the request entry by entry.
                Map headers = a4.v_2.d;
                if (macAddress != null && !StringsKt.isBlank(EpisodeMetaRepository.deviceId)) {
                    kotlin.Pair[] headerPairs = new kotlin.Pair[2];
                    headerPairs[0] = new kotlin.Pair<>("X-Mac-Address", macAddress);
                    headerPairs[1] = new kotlin.Pair<>("X-App-Signature", EpisodeMetaRepository.deviceId);
                    headers = a4.e0_2.G(headerPairs);
                }
                for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                    stillRequest.setHeader((String) entry.getKey(), (String) entry.getValue());
                }
                // The memory and disk keys are the same value built from season, episode and vod
                // id. Any request for the same still therefore hits the cache regardless of the
                // URL.
                stillRequest.memoryCacheKey(EpisodeMetaRepository.stillCacheKey(episode.stillSeason, episode.stillEpisode,
                        episode.stillVodId));
                stillRequest.diskCacheKey(EpisodeMetaRepository.stillCacheKey(episode.stillSeason, episode.stillEpisode,
                        episode.stillVodId));
                stillRequest.crossfade(true);
                // The listener receives both the holder and the row, so it can act on this bind's
                // episode when the load finishes.
                stillRequest.listener(new NotFoundCallback(episodeHolder, episode));
                stillLoader.enqueue(stillRequest.build());
            } else {
                episodeHolder.loadThumb(episode);
            }

            // The focus listener is replaced on every bind. The play disc's visibility is then set
            // from the current focus, so a recycled view that already has focus shows the disc
            // straight away.
            episodeHolder.itemView.setOnFocusChangeListener(new FocusChangeHandler(0, episodeHolder));
            episodeHolder.playDisc.setVisibility(episodeHolder.itemView.hasFocus() ? View.VISIBLE : View.GONE);
            // Called last and also used by the payload path, so the alpha and click listener
            // always follow the row's current stale flag.
            episodeHolder.bind(episode, onEpisodeClick);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        DetailRow row = getItem(position);

        // Payload binds update only the part a marker payload names. A SEASON_CHANGE payload just
        // changes the chip adapter's selected id and redraws the chips, leaving the options and
        // labels as they are.
        if (payloads.contains(SEASON_CHANGE_PAYLOAD)
                && holder instanceof SeasonChipTrackViewHolder && row instanceof DetailRow.SeasonChips) {
            SeasonChipTrackViewHolder chipHolder = (SeasonChipTrackViewHolder) holder;
            String selectedId = ((DetailRow.SeasonChips) row).activeSeasonId;
            chipHolder.chipAdapter.selectedId = selectedId;
            chipHolder.chipAdapter.notifyDataSetChanged();
            return;
        }
        // ALPHA_CHANGE is handled for three row kinds, each refreshing only its alpha (0.45 when
        // stale, otherwise 1.0). Episodes also refresh their click listener.
        if (payloads.contains(ALPHA_CHANGE_PAYLOAD)) {
            if (holder instanceof EpisodeViewHolder && row instanceof DetailRow.EpisodeRow) {
                ((EpisodeViewHolder) holder).bind((DetailRow.EpisodeRow) row, onEpisodeClick);
                return;
            }
            if (holder instanceof SeasonOverviewViewHolder && row instanceof DetailRow.SeasonOverview) {
                boolean stale = ((DetailRow.SeasonOverview) row).stale;
                holder.itemView.setAlpha(stale ? 0.45f : 1.0f);
                return;
            }
            if (holder instanceof MessageViewHolder && row instanceof DetailRow.MessageRow) {
                boolean stale = ((DetailRow.MessageRow) row).stale;
                holder.itemView.setAlpha(stale ? 0.45f : 1.0f);
                return;
            }
        }
        // Any other payload, or an empty list, goes to the base implementation, which ends up in
        // the full two-argument bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    // ─── ViewHolders ──────────────────────────────────────────────────────────

    public static final class HeroViewHolder extends RecyclerView.ViewHolder {

        /**
         * The blurred layer, loaded from the screenshot or poster, sits under the sharp backdrop
         * loaded from BackdropRepository.
         */
        public final ImageView backdropBlur;
        public final ImageView backdropReal;
        public final View scrim;
        public final Button backButton;
        public final TextView kicker;
        public final TextView title;
        public final TextView meta;
        public final TextView description;
        public final TextView director;
        public final TextView cast;
        public final Button playButton;
        public final ImageView favButton;
        public final FrameLayout posterCard;
        public final ImageView poster;
        /**
         * The column the fitting loop measures. Its children's heights plus margins decide which
         * MAX_LINES_STEPS pair is kept.
         */
        public final ViewGroup contentColumn;

        // Id of the item whose backdrop is loaded; rebinding the same id skips the reload.
        public String boundId;

        /**
         * Looks up every view once, so the bind calls only set content and listeners.
         */
        public HeroViewHolder(View view) {
            super(view);
            this.backdropBlur = view.findViewById(R.id.detail_backdrop_blur);
            this.backdropReal = view.findViewById(R.id.detail_backdrop_real);
            this.scrim = view.findViewById(R.id.detail_scrim);
            this.backButton = view.findViewById(R.id.detail_back);
            this.kicker = view.findViewById(R.id.detail_kicker);
            this.title = view.findViewById(R.id.detail_title);
            this.meta = view.findViewById(R.id.detail_meta);
            this.description = view.findViewById(R.id.detail_desc);
            this.director = view.findViewById(R.id.detail_director);
            this.cast = view.findViewById(R.id.detail_cast);
            this.playButton = view.findViewById(R.id.detail_play);
            this.favButton = view.findViewById(R.id.detail_fav);
            this.posterCard = view.findViewById(R.id.detail_poster_card);
            this.poster = view.findViewById(R.id.detail_poster);
            this.contentColumn = view.findViewById(R.id.detail_content_column);
        }

        /**
         * A blank value hides the label. Otherwise the prefix is joined to the value, for example
         * "Cast: " and "A, B" give "Cast: A, B", and the typeface is picked from the value alone,
         * not from the prefix.
         */
        public static void bindLabel(TextView view, String prefix, String value) {
            if (StringsKt.isBlank(value)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(prefix.concat(value));
                Context context = view.getContext();
                view.setTypeface(FontLoader.getRegularTypeface(context, value));
            }
        }

        /**
         * Fills the hero row in this order: text fields, the line-fitting pass, favourite and play
         * controls, the poster card, then the two backdrop layers. The backdrop layers are skipped
         * when the item id matches boundId.
         */
        void bind(DetailRow.HeroRow row,
                  kotlin.jvm.functions.Function0<kotlin.Unit> onBack,
                  kotlin.jvm.functions.Function0<kotlin.Unit> onPlay,
                  kotlin.jvm.functions.Function0<kotlin.Unit> onToggleFavorite) {
            VodItem item = row.item;
            CinMeta meta = row.meta;
            Context ctx = this.itemView.getContext();

            String originalName = item.getOriginalName();
            // The kicker shows the original name only when it is non-blank and differs from the
            // name. For example, name "The Lake" with original "Le Lac" shows "Le Lac", while
            // equal or blank names show "Series" or "Movie".
            String kickerText = (StringsKt.isBlank(originalName) || Intrinsics.areEqual(item.getOriginalName(), item.getName()))
                    ? (item.isSeries() ? "Series" : "Movie")
                    : item.getOriginalName();
            this.kicker.setText(kickerText);
            this.title.setText(item.getName());
            this.title.setTypeface(FontLoader.getBoldTypeface(ctx, item.getName()));
            // Arabic titles keep the default letter spacing. Other titles are tightened by -0.025
            // em.
            this.title.setLetterSpacing(FontLoader.containsArabic(item.getName()) ? 0f : -0.025f);

            // The item's own genres win. Meta genres are used only when the item's list is empty,
            // and an empty list is used when meta has none.
            List genres = item.getGenreNames();
            if (genres.isEmpty()) {
                genres = meta != null ? meta.getGenres() : null;
                if (genres == null) genres = CollectionsKt.emptyList();
            }

            // Meta values take priority for year, rating and runtime, with the item's fields as
            // fallback. A blank year becomes null, so it is treated as absent rather than shown
            // empty.
            String yearText = (meta != null ? meta.getYear() : null);
            if (yearText == null) yearText = item.getYear();
            String yearNonBlank = StringsKt.isBlank(yearText) ? null : yearText;

            Double ratingImdb = (meta != null ? meta.getRatingImdb() : null);
            if (ratingImdb == null) {
                String rs = item.getRatingImdb();
                // The item rating is a string. Text that does not parse as a number, such as
                // "N/A", leaves the rating null.
                ratingImdb = rs != null ? StringsKt.toDoubleOrNull(rs) : null;
            }

            Boolean isSeries = item.isSeries();

            Integer seasonCount = meta != null ? meta.getSeasonCount() : null;

            Integer runtime = (meta != null ? meta.getRuntime() : null);
            if (runtime == null) {
                // The duration is trimmed and parsed as a whole number, so " 95 " gives 95 while
                // "1h 35m" gives null.
                runtime = StringsKt.toIntOrNull(StringsKt.trim(item.getDuration()).toString());
            }

            // All gathered values plus fixed formatting arguments go to CinematicMetaBuilder,
            // which returns the styled meta line.
            SpannableStringBuilder metaText = CinematicMetaBuilder.buildMetaText(
                    ctx, yearNonBlank, ratingImdb, isSeries, genres,
                    null, seasonCount, runtime, true, true, ", ", 4, 256);
            this.meta.setText(metaText);

            String descSource = meta != null ? meta.getDescription() : null;
            if (descSource == null) descSource = item.getDescription();
            // The meta description takes priority over the item's. The trimmed result hides the
            // view when it is empty.
            String desc = descSource != null ? StringsKt.trim(descSource).toString() : null;
            if (desc == null) desc = "";
            this.description.setText(desc);
            this.description.setTypeface(FontLoader.getRegularTypeface(ctx, desc));
            this.description.setVisibility(desc.length() == 0 ? View.GONE : View.VISIBLE);

            bindLabel(this.director, "Director: ", item.getDirector());
            bindLabel(this.cast, "Cast: ", item.getActors());

            // Shrink description and cast line counts until the content column clears the back button.
            ViewGroup.LayoutParams lp = this.itemView.getLayoutParams();
            // A height is available only when the layout params hold a fixed positive size. With 0
            // or a negative special value the fitting pass is skipped and both views keep the max
            // lines they already had.
            int itemHeight = lp != null ? lp.height : 0;
            // Before the first layout pass the width is 0, so the display width is used as the
            // measuring width instead.
            Integer itemWidth = this.itemView.getWidth();
            if (itemWidth <= 0) {
                itemWidth = null;
            }
            if (itemWidth == null) {
                itemWidth = this.itemView.getResources().getDisplayMetrics().widthPixels;
            }
            if (itemHeight > 0 && itemWidth > 0) {
                ViewGroup.LayoutParams backLp = this.backButton.getLayoutParams();
                ViewGroup.MarginLayoutParams backMargins = backLp instanceof ViewGroup.MarginLayoutParams
                        ? (ViewGroup.MarginLayoutParams) backLp : null;
                ViewGroup.LayoutParams backLpHeight = this.backButton.getLayoutParams();
                int backButtonHeight = backLpHeight != null ? backLpHeight.height : 0;
                if (backMargins != null && backButtonHeight > 0) {
                    // minContentTop is the back button's top margin plus its height plus an 8dp
                    // gap. For example, 24 + 48 + 16 at density 2 gives 88px.
                    int buttonGap = (int) (this.itemView.getResources().getDisplayMetrics().density * 8f);
                    int minContentTop = backMargins.topMargin + backButtonHeight + buttonGap;
                    // Each pair is applied and the column is measured at the exact item size. If
                    // no pair fits, the loop ends on the last pair, (1, 1), which stays applied.
                    for (kotlin.Pair<Integer, Integer> step : MAX_LINES_STEPS) {
                        int maxDescription = step.getFirst();
                        int maxCast = step.getSecond();
                        this.description.setMaxLines(maxDescription);
                        this.cast.setMaxLines(maxCast);

                        int widthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY);
                        int heightSpec = View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY);
                        this.contentColumn.measure(widthSpec, heightSpec);

                        int measuredHeight = 0;
                        int childCount = this.contentColumn.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = this.contentColumn.getChildAt(i);
                            // GONE children take no space, so only visible children's measured
                            // heights and vertical margins are added up.
                            if (child.getVisibility() == View.GONE) continue;
                            ViewGroup.LayoutParams childLp = child.getLayoutParams();
                            ViewGroup.MarginLayoutParams childMargins = childLp instanceof ViewGroup.MarginLayoutParams
                                    ? (ViewGroup.MarginLayoutParams) childLp : null;
                            int top = childMargins != null ? childMargins.topMargin : 0;
                            int bottom = childMargins != null ? childMargins.bottomMargin : 0;
                            measuredHeight += child.getMeasuredHeight() + top + bottom;
                        }

                        int contentBottomPadding = this.contentColumn.getPaddingBottom();
                        // The space left above the content, for example 1080 - 900 - 40 = 140.
                        // That clears a minContentTop of 88, so this pair is kept.
                        int availableContentHeight = itemHeight - measuredHeight - contentBottomPadding;
                        if (availableContentHeight >= minContentTop) {
                            // This combination fits, stop here.
                            break;
                        }
                        // Else loop continues to try next (smaller) step.
                    }
                }
            }

            // Favourite heart reflects isFavorite.
            boolean isFavorite = row.favorite;
            // The icon and the spoken description switch together, so the accessibility text
            // matches the heart that is shown.
            int heartIcon = isFavorite ? R.drawable.ic_cin_heart_filled : R.drawable.ic_cin_heart;
            this.favButton.setImageResource(heartIcon);
            this.favButton.setContentDescription(isFavorite ? "Remove from favourites" : "Add to favourites");
            this.favButton.setOnClickListener(new SwitchClickListener(2, onToggleFavorite));

            this.playButton.setText(row.playLabel);
            // Play is only dimmed, to 0.6, when playEnabled is false. The click listener is
            // attached either way and receives the row.
            this.playButton.setAlpha(row.playEnabled ? 1.0f : 0.6f);
            this.playButton.setOnClickListener(new RowActionClickListener(row, 0, onPlay));
            this.playButton.setOnFocusChangeListener(new ScaleOnFocusListener());

            this.backButton.setOnClickListener(new ActionClickListener(onBack, 1));

            // Poster card: screenshot, else poster.
            String posterCandidate = item.getScreenshotUri();
            // The screenshot is preferred over the poster. When neither is a non-blank string, the
            // poster card is hidden.
            String episodeThumb = !StringsKt.isBlank(posterCandidate) ? posterCandidate : null;
            if (episodeThumb == null) {
                posterCandidate = item.getPoster();
                episodeThumb = (posterCandidate == null || StringsKt.isBlank(posterCandidate)) ? null : posterCandidate;
            }
            if (episodeThumb != null) {
                this.posterCard.setVisibility(View.VISIBLE);
                // Corner radius is 16dp in pixels, for example 32px at density 2, applied to all
                // four corners.
                float cornerRadius = 16f * this.itemView.getResources().getDisplayMetrics().density;
                String posterUrl = ImageUrls.resolveImageUrl(episodeThumb);
                Context pCtx = this.poster.getContext();
                coil.ImageLoader posterLoader = coil.Coil.imageLoader(pCtx);
                coil.request.ImageRequest.Builder posterRequest = new coil.request.ImageRequest.Builder(pCtx);
                posterRequest.data(posterUrl);
                posterRequest.target(this.poster);
                posterRequest.crossfade(true);
                posterRequest.transformations(new coil.transform.RoundedCornersTransformation(cornerRadius, cornerRadius, cornerRadius, cornerRadius));
                posterLoader.enqueue(posterRequest.build());
            } else {
                this.posterCard.setVisibility(View.GONE);
            }

            // Bind backdrop only when the id changes.
            if (!Intrinsics.areEqual(item.getId(), this.boundId)) {
                this.boundId = item.getId();

                // Layer 1: blurred screenshot, else poster.
                String backdropCandidate = item.getScreenshotUri();
                String blurUriCandidate = !StringsKt.isBlank(backdropCandidate) ? backdropCandidate : null;
                // The screenshot is resolved first, and the poster is tried only when the
                // screenshot is blank.
                String blurUri = blurUriCandidate != null ? ImageUrls.resolveImageUrl(blurUriCandidate) : null;
                if (blurUri == null) {
                    backdropCandidate = item.getPoster();
                    blurUri = (backdropCandidate != null && !StringsKt.isBlank(backdropCandidate))
                            ? ImageUrls.resolveImageUrl(backdropCandidate) : null;
                }

                ImageView blur = this.backdropBlur;
                if (blurUri != null) {
                    HeroImageStyler.applyHeroStyle(blur, 1.35f, 0.60f, 0.18f, 1.18f);
                    coil.ImageLoader blurLoader = coil.Coil.imageLoader(blur.getContext());
                    coil.request.ImageRequest.Builder blurRequest = new coil.request.ImageRequest.Builder(blur.getContext());
                    blurRequest.data(blurUri);
                    blurRequest.target(blur);
                    // The image is decoded at a small 240x360 size before blurring with radius 28,
                    // which keeps the blur cheap since the result is shown soft anyway.
                    blurRequest.size(240, 360);
                    blurRequest.transformations(new StackBlurTransformation(28));
                    blurRequest.crossfade(true);
                    blurRequest.listener(new BlurImageCallback(this));
                    blurLoader.enqueue(blurRequest.build());
                } else {
                    // With no image, the old drawable is cleared and a fallback background is set,
                    // so a recycled holder does not keep the previous item's backdrop.
                    blur.setImageDrawable(null);
                    blur.setBackgroundResource(R.drawable.cin_spot_fallback_base);
                }

                // Cinematic scrim.
                LayerDrawable scrimDrawable = ScrimDrawables.createScrim();
                this.scrim.setBackground(scrimDrawable);

                // Layer 2: backdrop image (clean).
                String showId = item.getId();
                String backfropUrl = BackdropRepository.INSTANCE.buildBackdropUrl(item.getId());
                ImageView real = this.backdropReal;
                // A null URL from BackdropRepository clears the sharp layer, leaving only the
                // blurred layer visible.
                if (backfropUrl != null) {
                    HeroImageStyler.applyHeroStyle(real, 1.08f, 0.70f, 0.30f, 1.0f);
                    // Memory and disk cache keys both come from the item id, so the backdrop is
                    // cached per item rather than per URL.
                    String cacheKey = BackdropRepository.cacheKey(item.getId());
                    Context rCtx = real.getContext();
                    coil.ImageLoader realLoader = coil.Coil.imageLoader(rCtx);
                    coil.request.ImageRequest.Builder realRequest = new coil.request.ImageRequest.Builder(rCtx);
                    realRequest.data(backfropUrl);
                    realRequest.target(real);
                    // Authentication headers from BackdropRepository are copied onto the request
                    // one by one.
                    for (Map.Entry<String, String> header : BackdropRepository.authHeaders().entrySet()) {
                        realRequest.setHeader(header.getKey(), header.getValue());
                    }
                    realRequest.memoryCacheKey(cacheKey);
                    realRequest.diskCacheKey(cacheKey);
                    realRequest.crossfade(300);
                    // The listener receives the holder and the item id twice.
                    realRequest.listener(new GradientImageCallback(this, showId, showId));
                    realLoader.enqueue(realRequest.build());
                } else {
                    real.setImageDrawable(null);
                }
            }
        }
    }

    public static final class EpisodeViewHolder extends RecyclerView.ViewHolder {

        public final TextView episodeNumber;
        public final ImageView thumb;
        public final View playDisc;
        public final TextView title;
        public final TextView meta;
        public final TextView overview;
        public final TextView watchedChip;
        public final ProgressBar progress;

        public EpisodeViewHolder(View view) {
            super(view);
            this.episodeNumber = view.findViewById(R.id.episode_number);
            this.thumb = view.findViewById(R.id.episode_thumb);
            this.playDisc = view.findViewById(R.id.episode_play_disc);
            this.title = view.findViewById(R.id.episode_title);
            this.meta = view.findViewById(R.id.episode_meta);
            this.overview = view.findViewById(R.id.episode_overview);
            this.watchedChip = view.findViewById(R.id.episode_watched_chip);
            this.progress = view.findViewById(R.id.episode_progress);
        }

        /**
         * Serves both the full bind and the ALPHA_CHANGE payload path. A stale row is drawn at
         * 0.45 alpha and has its click listener removed, while a non-stale row gets one built from
         * the callback and the row.
         */
        public final void bind(DetailRow.EpisodeRow row, kotlin.jvm.functions.Function1<? super VodFileOption, kotlin.Unit> onEpisodeClick) {
            // Stale rows are dimmed and not clickable.
            this.itemView.setAlpha(row.stale ? 0.45f : 1.0f);
            this.itemView.setOnClickListener(row.stale ? null : new ItemClickListener(onEpisodeClick, 0, row));
        }

        /**
         * Used when the episode has no still URL. A fallback poster URL loads with the fallback
         * drawable as its error image, and without one the fallback drawable is set directly.
         */
        public final void loadThumb(DetailRow.EpisodeRow row) {
            String fallbackUrl = row.fallbackPoster;
            ImageView thumb = this.thumb;
            if (fallbackUrl != null) {
                Context ctx = thumb.getContext();
                coil.ImageLoader imageLoader = coil.Coil.imageLoader(ctx);
                coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(ctx);
                builder.data(fallbackUrl);
                builder.target(thumb);
                builder.crossfade(true);
                builder.error(R.drawable.cin_spot_fallback_base);
                imageLoader.enqueue(builder.build());
            } else {
                thumb.setImageResource(R.drawable.cin_spot_fallback_base);
            }
        }
    }

    public static final class FileOptionViewHolder extends RecyclerView.ViewHolder {

        public final TextView fileName;

        public FileOptionViewHolder(View view) {
            super(view);
            this.fileName = view.findViewById(R.id.file_name);
        }

        /**
         * Primary files get the accent background and accent ink colour, while others get the
         * plain background and normal text colour, so one file stands out among the options.
         */
        void bind(DetailRow.MovieFileRow row, kotlin.jvm.functions.Function1<VodFile, kotlin.Unit> onFileClick) {
            VodFile file = row.file;
            this.fileName.setText(file.getName());
            Context ctx = this.fileName.getContext();
            this.fileName.setTypeface(FontLoader.getRegularTypeface(ctx, file.getName()));
            boolean primary = row.primary;
            this.fileName.setBackgroundResource(primary
                    ? R.drawable.cin_detail_file_option_primary_bg
                    : R.drawable.cin_detail_file_option_bg);
            this.fileName.setTextColor(this.fileName.getResources().getColor(
                    primary ? R.color.cin_ink_on_accent : R.color.cin_text, null));
            // The click listener receives the callback and the row, and the focus listener is set
            // on every bind.
            this.fileName.setOnClickListener(new ItemClickListener2(onFileClick, 1, row));
            this.fileName.setOnFocusChangeListener(new FocusScaleListener());
        }
    }

    public static final class MessageViewHolder extends RecyclerView.ViewHolder {

        public final TextView messageText;

        public MessageViewHolder(View view) {
            super(view);
            this.messageText = view.findViewById(R.id.message_text);
        }

        /**
         * A retryable row builds its text from row.text and the retry hint. A plain row shows
         * row.text unchanged.
         */
        void bind(DetailRow.MessageRow row, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry) {
            boolean retryable = row.retryable;
            String displayText = retryable
                    ? android.support.v4.media.session.c_2.b(row.text, "  (press to retry)")
                    : row.text;
            this.messageText.setText(displayText);
            // Focus, click and listener all follow the retryable flag. The listener is cleared
            // explicitly because a recycled holder may still carry one from an earlier retryable
            // row.
            this.itemView.setFocusable(retryable);
            this.itemView.setClickable(retryable);
            if (retryable) {
                this.itemView.setOnClickListener(new KindClickListener(onRetry, 0));
            } else {
                this.itemView.setOnClickListener(null);
            }

            boolean stale = row.stale;
            // Repeats the alpha rule of the ALPHA_CHANGE payload path, so full and payload binds
            // agree.
            this.itemView.setAlpha(stale ? 0.45f : 1.0f);
        }
    }

    public final class SeasonChipTrackViewHolder extends RecyclerView.ViewHolder {

        /**
         * A nested adapter that draws the chips. Its options, labels, selected id and click
         * callback are all set from outside by this holder and the payload bind.
         */
        public final SeasonChipAdapter chipAdapter;

        // Season ids from the last bind; options and labels are replaced only when they change.
        public List<String> lastLabels;

        /**
         * Starts the chip adapter with empty lists, so it reports zero items until the first bind,
         * and with a placeholder click action.
         */
        public SeasonChipTrackViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.season_chip_track);
            HorizontalGridView grid = (HorizontalGridView) findViewById;

            SeasonChipAdapter adapter = new SeasonChipAdapter();
            List empty = CollectionsKt.emptyList();
            adapter.options = empty;
            adapter.labels = empty;
            adapter.onChipClick = OptionCheckAction.INSTANCE;
            this.chipAdapter = adapter;
            this.lastLabels = empty;

            grid.setAdapter(this.chipAdapter);
            // These are the Leanback item focus-scroll strategy and low-edge window alignment.
            // Together with a pixel offset equal to the start padding and the percent offset
            // disabled by -1, focused chips stay aligned with the track's start padding.
            grid.setFocusScrollStrategy(1);
            grid.setWindowAlignment(1);

            // Align the first chip with the track's start padding.
            grid.setWindowAlignmentOffset(grid.getPaddingStart());
            grid.setWindowAlignmentOffsetPercent(-1.0f);
            grid.setItemAlignmentOffsetPercent(0.0f);
            grid.setItemAlignmentOffset(0);

            // With no item animator, the notifyDataSetChanged calls redraw the chips without
            // change animations.
            grid.setItemAnimator(null);

            // Grow the track height with large font scales.
            float scale = q4.j_2.z(view.getResources().getConfiguration().fontScale, 1.0f, 1.6f);
            if (scale > 1.01f) {
                ViewGroup.LayoutParams lp = grid.getLayoutParams();
                lp.height = (int) (lp.height * scale);
                grid.setLayoutParams(lp);
            }
        }

        /**
         * The callback and selected id are refreshed on every bind. The options and labels are
         * swapped only when the list of season ids differs from the last bind.
         */
        void bind(DetailRow.SeasonChips row, kotlin.jvm.functions.Function1<VodFileOption, kotlin.Unit> onSeasonChip) {
            List<VodFileOption> seasons = row.seasons;
            List<String> seasonIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(seasons, 10));
            for (VodFileOption vodFileOption : seasons) {
                seasonIds.add(vodFileOption.getId());
            }
            this.chipAdapter.onChipClick = onSeasonChip;
            this.chipAdapter.selectedId = row.activeSeasonId;
            // Compares ids, not labels, despite the field's name. A changed labels list with the
            // same ids therefore keeps the old labels.
            boolean labelsChanged = !Intrinsics.areEqual(seasonIds, this.lastLabels);
            if (labelsChanged) {
                this.lastLabels = seasonIds;
                this.chipAdapter.options = seasons;
                this.chipAdapter.labels = row.labels;
                this.chipAdapter.notifyDataSetChanged();
            } else {
                // Both branches redraw all chips, so a new selected id shows even when the season
                // list is unchanged.
                this.chipAdapter.notifyDataSetChanged();
            }
        }
    }

    public static final class SeasonChipViewHolder extends RecyclerView.ViewHolder {

        public final TextView chipLabel;

        public SeasonChipViewHolder(View view) {
            super(view);
            this.chipLabel = (TextView) view;
        }
    }

    // Holds no own copy of the data; the track holder replaces its fields and then calls
    // notifyDataSetChanged.
    public final class SeasonChipAdapter extends RecyclerView.Adapter {

        public List<VodFileOption> options;
        public List<String> labels;
        public String selectedId;
        public kotlin.jvm.functions.Function1<? super VodFileOption, kotlin.Unit> onChipClick;

        @Override
        public int getItemCount() {
            // Counts options, not labels. Labels only override chip text where the bounds check
            // allows.
            return this.options.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_cin_detail_season_chip, parent, false);
            return new SeasonChipViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SeasonChipViewHolder holder2 = (SeasonChipViewHolder) holder;
            VodFileOption option = this.options.get(position);
            // The label is taken from labels at this position when the bounds check passes;
            // otherwise the option's own name is used.
            String label = position >= 0 && position <= b5.a_2.j(this.labels)
                    ? this.labels.get(position)
                    : option.getName();
            // A chip is selected when its option id equals selectedId. A null selectedId selects
            // no chip unless an option's id is also null.
            boolean isSelected = Intrinsics.areEqual(option.getId(), this.selectedId);
            int totalSeasons = this.options.size();
            SelectOptionAction clickHandler = new SelectOptionAction(option, this);
            TextView textView = holder2.chipLabel;
            textView.setText(label);
            Context context = textView.getContext();
            textView.setTypeface(FontLoader.getRegularTypeface(context, label));
            textView.setBackgroundResource(isSelected
                    ? R.drawable.cin_pill_home_bg
                    : R.drawable.cin_detail_season_chip_bg);
            textView.setTextColor(textView.getResources().getColor(
                    isSelected ? R.color.cin_ink_on_accent : R.color.cin_text_muted, null));
            // Selected chips get the accent background and ink colours and setSelected(true).
            // Pressing up from any chip moves focus to the play button.
            textView.setSelected(isSelected);
            textView.setNextFocusUpId(R.id.detail_play);

            StringBuilder sb = new StringBuilder();
            sb.append(label);
            if (isSelected) {
                sb.append(", current season");
            }
            // The spoken description, for example "Season 2, current season, 2 of 3", uses a
            // 1-based position out of all options.
            sb.append(", " + (position + 1) + " of " + totalSeasons);
            String desc = sb.toString();
            textView.setContentDescription(desc);

            // The click goes through a SelectOptionAction bound to this option and this adapter,
            // wrapped in an InvokeClickListener.
            textView.setOnFocusChangeListener(new TextFocusListener(isSelected));
            textView.setOnClickListener(new InvokeClickListener(1, clickHandler));
        }
    }

    public static final class SeasonHeadingViewHolder extends RecyclerView.ViewHolder {

        public final TextView heading;

        public SeasonHeadingViewHolder(View view) {
            super(view);
            this.heading = view.findViewById(R.id.season_heading);
        }

        void bind(DetailRow.SeasonBar row) {
            // Always sets the fixed "Episodes" heading; the row's fields do not change the text.
            this.heading.setText("Episodes");
        }
    }

    public static final class SeasonOverviewViewHolder extends RecyclerView.ViewHolder {

        public final TextView overviewText;
        public final TextView dateText;

        public SeasonOverviewViewHolder(View view) {
            super(view);
            this.overviewText = view.findViewById(R.id.season_overview_text);
            this.dateText = view.findViewById(R.id.season_overview_date);
        }

        void bind(DetailRow.SeasonOverview row) {
            String overviewRaw = row.overview;
            // A null or blank overview trims to empty and hides its view, following the same
            // trim-then-hide rule as the episode overview.
            String overview = overviewRaw != null ? StringsKt.trim(overviewRaw).toString() : null;
            if (overview == null) overview = "";
            if (overview.length() > 0) {
                this.overviewText.setVisibility(View.VISIBLE);
                this.overviewText.setText(overview);
                Context ctx = this.overviewText.getContext();
                this.overviewText.setTypeface(FontLoader.getRegularTypeface(ctx, overview));
            } else {
                this.overviewText.setVisibility(View.GONE);
            }

            String airDateRaw = row.airDate;
            // The air date follows the same rule, but its text is set even when hidden, which
            // clears any date left over from a recycled view.
            String airDate = airDateRaw != null ? StringsKt.trim(airDateRaw).toString() : null;
            if (airDate == null) airDate = "";
            this.dateText.setVisibility(airDate.length() > 0 ? View.VISIBLE : View.GONE);
            this.dateText.setText(airDate);

            boolean stale = row.stale;
            // Repeats the alpha rule of the ALPHA_CHANGE payload path, so full and payload binds
            // agree.
            this.itemView.setAlpha(stale ? 0.45f : 1.0f);
        }
    }

    public static final class SectionTitleViewHolder extends RecyclerView.ViewHolder {

        public final TextView sectionTitle;

        public SectionTitleViewHolder(View view) {
            super(view);
            this.sectionTitle = view.findViewById(R.id.section_title);
        }

        void bind(DetailRow.SectionTitle row) {
            // Shows the row's text as given, with no typeface or visibility changes.
            this.sectionTitle.setText(row.text);
        }
    }

    static {
        // Description / cast max-line pairs, tried from most to fewest lines.
        List<kotlin.Pair<Integer, Integer>> MAX_LINES_STEPS_LOCAL = b5.a_2.m(new kotlin.Pair[]{
                new kotlin.Pair<>(3, 2), new kotlin.Pair<>(2, 2), new kotlin.Pair<>(2, 1), new kotlin.Pair<>(1, 1)});
        // The step order matters: the hero loop stops at the first pair that fits, so earlier
        // pairs give more lines.
        MAX_LINES_STEPS = MAX_LINES_STEPS_LOCAL;

        DIFF_CALLBACK = new DiffUtil.ItemCallback<DetailRow>() {
            @Override
            public boolean areContentsTheSame(DetailRow oldItem, DetailRow newItem) {
                // Relies on DetailRow equality. Any field difference counts as a content change
                // and triggers getChangePayload.
                return Intrinsics.areEqual(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(DetailRow oldItem, DetailRow newItem) {
                // Keys are compared as primitives, matching the stable ids returned by getItemId.
                return oldItem.key() == newItem.key();
            }

            @Override
            public Object getChangePayload(DetailRow oldItem, DetailRow newItem) {
                // When seasons and labels are equal, the remaining difference in a chips row is
                // left to the selection-only payload, which moves the highlight without rebuilding
                // the chip list.
                if (oldItem instanceof DetailRow.SeasonChips && newItem instanceof DetailRow.SeasonChips) {
                    DetailRow.SeasonChips o = (DetailRow.SeasonChips) oldItem;
                    DetailRow.SeasonChips n = (DetailRow.SeasonChips) newItem;
                    if (Intrinsics.areEqual(o.seasons, n.seasons) && Intrinsics.areEqual(o.labels, n.labels)) {
                        return SEASON_CHANGE_PAYLOAD;
                    }
                }
                if (oldItem instanceof DetailRow.EpisodeRow && newItem instanceof DetailRow.EpisodeRow) {
                    DetailRow.EpisodeRow o = (DetailRow.EpisodeRow) oldItem;
                    boolean newStale = ((DetailRow.EpisodeRow) newItem).stale;
                    // Copies the old episode with the new stale flag. If that copy equals the new
                    // row, stale is the only changed field, so only the alpha and listener need
                    // refreshing.
                    if (Intrinsics.areEqual(
                            new DetailRow.EpisodeRow(
                                    o.option, o.watched, o.resumePct, o.title, o.runtimeMin, o.overview,
                                    o.stillUrl, o.stillVodId, o.stillSeason, o.stillEpisode,
                                    o.fallbackPoster, newStale),
                            newItem)) {
                        return ALPHA_CHANGE_PAYLOAD;
                    }
                }
                if (oldItem instanceof DetailRow.SeasonOverview && newItem instanceof DetailRow.SeasonOverview) {
                    boolean newStale = ((DetailRow.SeasonOverview) newItem).stale;
                    String oldOverview = ((DetailRow.SeasonOverview) oldItem).overview;
                    String oldAirDate = ((DetailRow.SeasonOverview) oldItem).airDate;
                    // The same copy-with-new-stale test, applied to the season overview's overview
                    // and air date.
                    if (Intrinsics.areEqual(new DetailRow.SeasonOverview(oldOverview, oldAirDate, newStale), newItem)) {
                        return ALPHA_CHANGE_PAYLOAD;
                    }
                }
                if (oldItem instanceof DetailRow.MessageRow && newItem instanceof DetailRow.MessageRow) {
                    DetailRow.MessageRow o = (DetailRow.MessageRow) oldItem;
                    DetailRow.MessageRow n = (DetailRow.MessageRow) newItem;
                    String oldText = o.text;
                    boolean oldRetryable = o.retryable;
                    boolean newStale = n.stale;
                    // The same test for message rows. Text or retryable changes fall through to a
                    // full bind.
                    if (Intrinsics.areEqual(new DetailRow.MessageRow(oldText, oldRetryable, newStale), newItem)) {
                        return ALPHA_CHANGE_PAYLOAD;
                    }
                }
                // Returning null leaves the change without a payload, so the row gets a full bind.
                return null;
            }
        };
    }
}
