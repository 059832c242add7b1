/*
 * Shows a flat list of GridEntry rows (date headers and VOD content cards) in a RecyclerView, with
 * an optional loading footer row after the last entry. ListAdapter keeps the entries and applies
 * diffs through DiffCallback, while the footer is tracked by the separate footerVisible flag and
 * announced with its own insert and remove notifications. getItemViewType and onCreateViewHolder
 * share the codes 0 for header, 1 for content and 2 for footer. Content rows take their rating
 * from the ratings map, falling back to RatingRepository's cache, and the cinematicTheme flag is
 * handed to every holder to switch colors and fonts.
 */
package app.grid;

import androidx.core.content.ContextCompat;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import a4.v_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.activation.ClickDispatcher2;
import app.detail.FocusChangeHandler;
import app.home.cinematic.FontLoader;
import app.playback2.FavoritesManager;
import app.playback2.ImageUrls;
import app.playback2.RatingCalculator;
import app.vod.RatingRepository;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.EnrichedRating;
import com.elrenix.tvplayer.data.models.VodItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

/**
 * RecyclerView.Adapter for the VOD grid.
 */
public final class VodGridAdapter extends ListAdapter<GridEntry, RecyclerView.ViewHolder> {

    /**
     * Pixel sizes that each content card's container and poster are set to when its holder is
     * created.
     */
    public final int cardWidth;
    public final int cardHeight;
    public final FavoritesManager favoritesManager;
    public final boolean cinematicTheme;

    /**
     * Given to every content holder; the adapter itself never calls it.
     */
    public final kotlin.jvm.functions.Function1<VodItem, kotlin.Unit> onItemClick;

    /** Ratings by item id; items without an entry use the cached rating from RatingRepository. */
    public Map<String, EnrichedRating> ratings = (Map) v_2.d;

    /**
     * When true and the list is not empty, one extra row is counted past the last entry; change it
     * only through setFooterVisible so RecyclerView is told about the row.
     */
    public boolean footerVisible;

    public VodGridAdapter(int cardWidth, int cardHeight, FavoritesManager favoritesManager, boolean cinematicTheme, kotlin.jvm.functions.Function1<? super VodItem, kotlin.Unit> onItemClick) {
        super(new DiffCallback());
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.favoritesManager = favoritesManager;
        this.cinematicTheme = cinematicTheme;
        this.onItemClick = (kotlin.jvm.functions.Function1<VodItem, kotlin.Unit>) onItemClick;
    }

    // --- Header / footer helpers ---

    public final boolean isHeaderAt(int position) {
        // Bounded by the list size rather than getItemCount, so the footer position returns false
        // instead of reaching getItem past the end.
        return position >= 0 && position < super.getItemCount()
                && getItem(position) instanceof GridEntry.Header;
    }

    public final boolean isFooterAt(int position) {
        // Relies on getItemCount, which adds the footer only for a non-empty list, so an empty
        // list never reports a footer.
        return footerVisible && position == getItemCount() - 1;
    }

    @Override
    public final int getItemCount() {
        int base = super.getItemCount();
        // For example 10 entries with the footer on give 11 rows, the footer at position 10; 0
        // entries stay 0.
        return footerVisible && base > 0 ? base + 1 : base;
    }

    @Override
    public final int getItemViewType(int position) {
        // Checked before getItem(position), since the footer position lies past the last list entry.
        if (footerVisible && position == getItemCount() - 1) {
            return 2;
        }
        GridEntry item = getItem(position);

        if (item instanceof GridEntry.Header) {
            return 0;
        }
        if (item instanceof GridEntry.Content) {
            return 1;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Notifies only on a real change, so calling it repeatedly with the same value sends nothing.
     */
    public final void setFooterVisible(boolean visible) {
        if (footerVisible != visible) {
            footerVisible = visible;
            if (visible) {
                if (getItemCount() > 0) {
                    // The flag is already set, so the count includes the footer and count - 1 is
                    // its index, e.g. 10 entries: insert at 10.
                    notifyItemInserted(getItemCount() - 1);
                }
            } else if (getItemCount() > 0) {
                // After clearing the flag the count equals the list size, which is the old footer
                // index, e.g. 10 entries: position 10 is removed. An empty list had no footer row.
                notifyItemRemoved(getItemCount());
            }
        }
    }

    /**
     * ListAdapter calls this after it has applied the list diff, so the footer must be added or
     * dropped here when the list crosses between empty and non-empty.
     */
    @Override
    public final void onCurrentListChanged(List<GridEntry> previousList, List<GridEntry> currentList) {
        // A shown footer leaves with the last entry and comes back with the first one.
        if (footerVisible && previousList.isEmpty() != currentList.isEmpty()) {
            if (currentList.isEmpty()) {
                // With every entry removed by the diff, the footer is the only row left and sits
                // at position 0.
                notifyItemRemoved(0);
            } else {
                // The footer follows the new entries, so its index is the new list size.
                notifyItemInserted(currentList.size());
            }
        }
    }

    /**
     * Binds by holder type and re-checks the entry type, so a mismatched entry leaves the holder
     * unbound instead of failing a cast.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            GridEntry.Header header = null;
            GridEntry item = getItem(position);

            if (item instanceof GridEntry.Header header2) {
                header = header2;
            }
            if (header != null) {
                ((HeaderViewHolder) holder).bind(header.title);
            }
        } else if (holder instanceof ItemViewHolder) {
            GridEntry.Content content = null;
            GridEntry item = getItem(position);

            if (item instanceof GridEntry.Content content2) {
                content = content2;
            }
            if (content != null) {
                Map<String, EnrichedRating> ratings = this.ratings;
                VodItem vodItem = content.vodItem;
                // An entry in the adapter's map wins; only a missing id falls back to the
                // repository cache, and the rating may still be null when passed to bind.
                EnrichedRating rating = ratings.get(vodItem.getId());

                if (rating == null) {
                    String id = vodItem.getId();
                    rating = RatingRepository.getCachedRating(id);
                }
                ((ItemViewHolder) holder).bind(vodItem, rating);
            }
        } else if (holder instanceof LoadingViewHolder) {
            // static layout -- nothing to bind
        }
    }

    /**
     * Any code other than 0 and 2 makes a content card, which includes the 1 returned for content
     * entries.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_grid_header, parent, false);
            return new HeaderViewHolder(view, cinematicTheme);
        }
        if (viewType != 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_grid_vod, parent, false);
            return new ItemViewHolder(view, cardWidth, cardHeight, favoritesManager, onItemClick,
                    cinematicTheme);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_loading, parent, false);

        // The cinematic theme tints the footer spinner with the accent color; without the theme
        // the layout's own tint stays.
        if (cinematicTheme) {
            ProgressBar progress = (ProgressBar) view.findViewById(R.id.loading_progress);

            if (progress != null) {
                Context context = parent.getContext();
                int color = ContextCompat.getColor(context, R.color.cin_accent);
                progress.setIndeterminateTintList(ColorStateList.valueOf(color));
            }
        }
        return new LoadingViewHolder(view);
    }

    // ---------------------------------------------------------------
    // DiffCallback
    // ---------------------------------------------------------------

    /**
     * Diff callback supporting both Header and Content variants.
     */
    public static final class DiffCallback extends DiffUtil.ItemCallback {

        /**
         * Full equality of the entries decides whether a row is redrawn after areItemsTheSame
         * matched it.
         */
        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            return Intrinsics.areEqual((GridEntry) oldItem, (GridEntry) newItem);
        }

        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            GridEntry old = (GridEntry) oldItem;
            GridEntry newItem2 = (GridEntry) newItem;

            // Headers match by title alone, so a header whose category changed but whose title did
            // not is treated as the same row.
            if (old instanceof GridEntry.Header oldHeader && newItem2 instanceof GridEntry.Header newHeader) {
                return Intrinsics.areEqual(oldHeader.title, newHeader.title);
            }
            // A header compared with a content entry is never the same item.
            if (!(old instanceof GridEntry.Content oldContent && newItem2 instanceof GridEntry.Content newContent)) {
                return false;
            }
            // Content rows match by item id, so an item whose other fields change is updated in
            // place instead of being removed and reinserted.
            return Intrinsics.areEqual(oldContent.vodItem.getId(), newContent.vodItem.getId());
        }
    }

    // ---------------------------------------------------------------
    // HeaderViewHolder
    // ---------------------------------------------------------------

    /**
     * ViewHolder for date group header rows.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public HeaderViewHolder(View view, boolean cinematicTheme) {
            super(view);
            View titleView = view.findViewById(R.id.header_title);
            this.titleView = (TextView) titleView;
            // Headers cannot take focus, so directional navigation moves between cards and skips
            // over header rows.
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);

            // In the cinematic theme the title gets the dim text color and the medium typeface
            // from FontLoader; otherwise the layout's styling is kept.
            if (cinematicTheme) {
                Context colorContext = view.getContext();
                this.titleView.setTextColor(ContextCompat.getColor(colorContext, R.color.cin_text_dim));
                HashMap<String, Typeface> typefaceCache = FontLoader.typefaceCache;
                Context context = view.getContext();
                this.titleView.setTypeface(FontLoader.getMediumTypeface(context));
            }
        }

        final void bind(String title) {
            titleView.setText(title);
        }
    }

    // ---------------------------------------------------------------
    // LoadingViewHolder
    // ---------------------------------------------------------------

    /**
     * ViewHolder for the loading footer row.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
            View progress = view.findViewById(R.id.loading_progress);
            ProgressBar progressBar = (ProgressBar) progress;
            // The footer cannot take focus, so navigation does not stop on the loading row.
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
        }
    }

    // ---------------------------------------------------------------
    // ItemViewHolder
    // ---------------------------------------------------------------

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final kotlin.jvm.functions.Function1<VodItem, kotlin.Unit> itemClickListener;
        public final FavoritesManager favorites;
        public final boolean cinematic;
        public final ImageView posterView;
        public final TextView titleText;
        public final TextView yearText;
        public final ImageView favoriteStar;
        public final View focusOverlay;
        public final View ratingContainer;
        public final TextView ratingText;
        /**
         * Set on every bind to the item this card currently shows, because holders are reused for
         * different items as the grid scrolls.
         */
        public VodItem boundItem;

        public ItemViewHolder(View view, int cardWidth, int cardHeight, FavoritesManager favoritesManager, kotlin.jvm.functions.Function1<? super VodItem, kotlin.Unit> onItemClick, boolean cinematicTheme) {
            super(view);
            this.favorites = favoritesManager;
            this.itemClickListener = (kotlin.jvm.functions.Function1<VodItem, kotlin.Unit>) onItemClick;
            this.cinematic = cinematicTheme;
            View cardContainer = view.findViewById(R.id.card_container);
            View posterContainer = view.findViewById(R.id.poster_container);
            View posterImage = view.findViewById(R.id.poster_image);
            this.posterView = (ImageView) posterImage;
            View favoriteStar = view.findViewById(R.id.favorite_star);
            this.favoriteStar = (ImageView) favoriteStar;
            View titleText = view.findViewById(R.id.title_text);
            this.titleText = (TextView) titleText;
            View yearText = view.findViewById(R.id.year_text);
            this.yearText = (TextView) yearText;
            View focusOverlay = view.findViewById(R.id.focus_overlay);
            this.focusOverlay = focusOverlay;
            View ratingContainer = view.findViewById(R.id.rating_container);
            this.ratingContainer = ratingContainer;
            View ratingText = view.findViewById(R.id.rating_text);
            this.ratingText = (TextView) ratingText;

            // The card width and the poster box's width and height are fixed here once per holder,
            // so every card in the grid has the same size.
            ViewGroup.LayoutParams layoutParams = cardContainer.getLayoutParams();
            layoutParams.width = cardWidth;
            cardContainer.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = posterContainer.getLayoutParams();
            layoutParams2.width = cardWidth;
            layoutParams2.height = cardHeight;
            posterContainer.setLayoutParams(layoutParams2);

            if (cinematicTheme) {
                cardContainer.setBackgroundResource(R.drawable.grid_item_background_cinematic);
                Context context = view.getContext();
                int accentColor = ContextCompat.getColor(context, R.color.cin_amber);
                // The cinematic theme tints the favorite star with the amber color and reuses that
                // color for the rating container's first child when it is a TextView.
                this.favoriteStar.setImageTintList(ColorStateList.valueOf(accentColor));

                ViewGroup container;

                if (this.ratingContainer instanceof ViewGroup group) {
                    container = group;
                } else {
                    container = null;
                }
                View child = null;
                if (container != null) {
                    child = container.getChildAt(0);
                }
                // The label is found by position instead of by id, so it depends on the first
                // child of the rating container being that TextView.
                TextView ratingTitle = child instanceof TextView ? (TextView) child : null;
                if (ratingTitle != null) {
                    ratingTitle.setTextColor(accentColor);
                }
            }

            // Cards take focus in both touch and non-touch modes; the focus and click listeners
            // are both given this holder.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnFocusChangeListener(new FocusChangeHandler(1, this));
            view.setOnClickListener(new ClickDispatcher2(1, this));
        }

        public static final int DEFAULT_FLAG = 0;

        final void bind(VodItem item, EnrichedRating rating) {
            this.boundItem = item;
            titleText.setText(item.getName());
            String year = item.getYear();
            // A blank year becomes an empty text and also hides the view, so the card does not
            // keep space for a missing year.
            if (StringsKt.isBlank(year)) {
                year = null;
            }
            yearText.setText(year != null ? year : "");
            yearText.setVisibility(!StringsKt.isBlank(item.getYear()) ? View.VISIBLE : View.GONE);
            boolean isFav = favorites.isFavorite(item.getId());
            favoriteStar.setVisibility(isFav ? View.VISIBLE : View.GONE);
            // RatingCalculator combines the item's IMDb and Kinopoisk values with the optional
            // enriched rating; a null result hides the whole rating box.
            RatingCalculator.MergedRating mergedRating = RatingCalculator.merge(item.getRatingImdb(), item.getRatingKinopoisk(), rating);

            if (mergedRating != null) {
                ratingText.setText(mergedRating.text);
                ratingContainer.setVisibility(View.VISIBLE);
            } else {
                ratingContainer.setVisibility(View.GONE);
            }
            String screenshot = item.getScreenshotUri();
            String imageUrl = null;

            if (!StringsKt.isBlank(screenshot)) {
                imageUrl = ImageUrls.resolveImageUrl(screenshot);
            }
            // Clears the previous poster first so a reused holder does not show another item's
            // image while the new one loads.
            posterView.setImageDrawable(null);

            // A poster is requested only when the screenshot URI is not blank and resolves to a
            // URL; otherwise the placeholder color is shown at once.
            if (imageUrl != null) {
                coil.ImageLoader imageLoader = coil.Coil.imageLoader(posterView.getContext());
                coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(posterView.getContext());
                builder.data(imageUrl);
                builder.target(posterView);
                builder.crossfade(150);
                // The same color drawable is used while loading and on failure, so a failed poster
                // looks like a card that has no image.
                builder.placeholder(placeholderFor(item));
                builder.error(placeholderFor(item));
                builder.transformations(new coil.transform.RoundedCornersTransformation(4.0f, 4.0f, 4.0f, 4.0f));
                builder.listener(new PosterLoadListener(item, item));
                imageLoader.enqueue(builder.build());
            } else {
                posterView.setImageDrawable(placeholderFor(item));
            }
        }

        /**
         * Picks a solid color by theme and by whether the item is a series, giving four colors in
         * all, so series and other items look different before or without a poster.
         */
        public final ColorDrawable placeholderFor(VodItem item) {
            int color;
            if (cinematic) {
                color = Color.parseColor(item.isSeries() ? "#1D2430" : "#11151C");
            } else {
                color = item.isSeries() ? Color.parseColor("#37474F") : Color.parseColor("#263238");
            }
            return new ColorDrawable(color);
        }
    }
}
