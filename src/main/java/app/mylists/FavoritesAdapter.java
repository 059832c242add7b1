/*
 * Feeds a RecyclerView grid of favorite items. The ListAdapter diffs submitted lists by vod id and
 * item equality and creates holders, and each bind first resets leftover focus effects. It then
 * fills the title, the rating, either a resume bar or a type badge, an optional for-you badge and
 * a poster loaded through Coil. Each holder carries the click, focus and long-click callbacks
 * given to the adapter, and its focus listener reports the bound item by reading back the view tag
 * set during bind. progressProvider and showForYouBadge are mutable and read only at bind time, so
 * changes appear only once cards are rebound.
 */
package app.mylists;

import androidx.core.content.ContextCompat;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.detail.ItemClickListener;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.FavoriteItem;

public final class FavoritesAdapter extends androidx.recyclerview.widget.ListAdapter {
    /**
     * Fixed at construction and handed to every holder created afterwards. The glow swaps the
     * focus overlay's background and adds a shadow to the title.
     */
    public final boolean useFocusGlow;
    /**
     * Cinematic mode changes the card background when a card is created and tints its rating
     * label.
     */
    public final boolean cinematic;
    /**
     * Maps a vod id to a watch percentage. A null provider or a null result hides the resume bar.
     */
    public kotlin.jvm.functions.Function1<? super String, Integer> progressProvider;
    /**
     * One flag covers every card at once, not each item separately. It is false after construction
     * until set.
     */
    public boolean showForYouBadge;
    public final kotlin.jvm.functions.Function1<FavoriteItem, kotlin.Unit> onItemClick;
    /**
     * Called with the item and its adapter position whenever a card gains focus.
     */
    public final kotlin.jvm.functions.Function2<FavoriteItem, Integer, kotlin.Unit> onItemFocused;
    /**
     * May be null, in which case holders register no long-click listener.
     */
    public final kotlin.jvm.functions.Function2<FavoriteItem, Integer, kotlin.Unit> onItemLongClick;

    /**
     * For example, mask 34 (2 plus 32) replaces onItemFocused with the no-op callback and drops
     * the long-click action, while mask 0 keeps every passed value. onItemClick has no default and
     * must be non-null.
     */
    public FavoritesAdapter(kotlin.jvm.functions.Function1 onItemClick, kotlin.jvm.functions.Function2 onItemFocused, boolean useFocusGlow, boolean cinematic, FavoriteIndexAction onItemLongClick, int mask) {
        super(new FavoriteDiffCallback());
        // Bits of mask mark the arguments that take their default value
        if ((mask & 2) != 0) {
            onItemFocused = NoOpFocusCallback.INSTANCE;
        }

        // The null checks run after defaults are applied, so a defaulted onItemFocused passes even
        // if null was given for it.
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        Intrinsics.checkNotNullParameter(onItemFocused, "onItemFocused");
        useFocusGlow = (mask & 4) != 0 ? false : useFocusGlow;
        cinematic = (mask & 8) != 0 ? false : cinematic;
        FavoriteIndexAction longClickAction = onItemLongClick;
        if ((mask & 32) != 0) {
            longClickAction = null;
        }

        this.onItemClick = onItemClick;
        this.onItemFocused = onItemFocused;
        this.useFocusGlow = useFocusGlow;
        this.cinematic = cinematic;
        this.showForYouBadge = false;
        this.onItemLongClick = longClickAction;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FavoriteViewHolder holder = (FavoriteViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        FavoriteItem item = (FavoriteItem) this.getItem(position);
        // Progress is looked up by vod id on every bind; with no provider there is no progress.
        kotlin.jvm.functions.Function1<? super String, Integer> progressProvider = this.progressProvider;
        Integer progress;
        if (progressProvider != null) {
            progress = progressProvider.invoke(item.getVodId());
        } else {
            progress = null;
        }

        Intrinsics.checkNotNull(item);
        boolean showForYouBadge = this.showForYouBadge;
        // Holders are recycled, so a card that last had focus may still be mid-animation, scaled
        // to 1.05 and raised to elevation 8 by the focus handler. These lines cancel that and
        // restore the resting state.
        View focusOverlay = holder.focusOverlay;
        focusOverlay.animate().cancel();
        holder.itemView.animate().cancel();
        focusOverlay.setAlpha(0.0F);
        holder.itemView.setScaleX(1.0F);
        holder.itemView.setScaleY(1.0F);
        holder.itemView.setElevation(0.0F);
        // The focus and long-click listeners are created once per holder, so they find the
        // currently bound item through this tag.
        holder.itemView.setTag(item);
        TextView titleText = holder.titleText;
        titleText.setText(item.getName());
        String rating = item.getRating();
        View ratingContainer = holder.ratingContainer;
        // The rating shows only when it is non-null, not blank and not exactly "0.0". For example,
        // "7.4" is shown, while "0.0" or a blank string hides the whole container.
        if (rating != null && !StringsKt.isBlank(rating) && !Intrinsics.areEqual(item.getRating(), "0.0")) {
            holder.ratingText.setText(item.getRating());
            ratingContainer.setVisibility(View.VISIBLE);
        } else {
            ratingContainer.setVisibility(View.GONE);
        }

        // The resume bar is shown only for a partly watched item
        boolean showProgress = progress != null && new q4.f_2(1, 99, 1).j(progress);
        View progressTrack = holder.progressTrack;
        if (showProgress) {
            progressTrack.setVisibility(View.VISIBLE);
            // Fill and rest share the track by layout weight and together sum to 100, so a
            // progress of 35 gives weights 35 and 65. Weights are set only when the params are
            // LinearLayout ones, and requestLayout applies the new weights.
            ViewGroup.LayoutParams fillParams = holder.progressFill.getLayoutParams();
            LinearLayout.LayoutParams fillLinearParams = fillParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) fillParams : null;
            if (fillLinearParams != null) {
                Intrinsics.checkNotNull(progress);
                fillLinearParams.weight = progress.intValue();
            }

            ViewGroup.LayoutParams restParams = holder.progressRest.getLayoutParams();
            LinearLayout.LayoutParams restLinearParams = restParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) restParams : null;
            if (restLinearParams != null) {
                restLinearParams.weight = 100 - progress.intValue();
            }

            progressTrack.requestLayout();
        } else {
            progressTrack.setVisibility(View.GONE);
        }

        TextView typeBadge = holder.typeBadge;
        // The type badge and the resume bar never show together. The badge text comes from
        // isSeries.
        typeBadge.setText(item.isSeries() ? "SERIES" : "MOVIE");
        typeBadge.setVisibility(showProgress ? View.GONE : View.VISIBLE);
        holder.forYouBadge.setVisibility(showForYouBadge ? View.VISIBLE : View.GONE);
        // Adds a title shadow of radius 3, offset one pixel right and one down. The flag is fixed
        // per holder, so every bind of a glow holder sets the same shadow.
        if (holder.useFocusGlow) {
            titleText.setShadowLayer(3.0F, 1.0F, 1.0F, -16777216);
        }

        // With a URL, Coil loads the image asynchronously into the poster and shows the
        // placeholder while loading and on error. The card's corner radius is applied to all four
        // corners. Without a URL the placeholder is set directly.
        String imageUrl = item.getImageUrl();
        ImageView posterImage = holder.posterImage;
        if (imageUrl != null) {
            coil.ImageLoader imageLoader = coil.Coil.imageLoader(posterImage.getContext());
            coil.request.ImageRequest.Builder request = new coil.request.ImageRequest.Builder(posterImage.getContext());
            request.data(imageUrl);
            request.target(posterImage);
            request.crossfade(true);
            request.placeholder(R.drawable.poster_placeholder);
            request.error(R.drawable.poster_placeholder);
            float radius = holder.itemView.getResources().getDimension(R.dimen.vod_card_corner_radius);
            request.transformations(new coil.transform.RoundedCornersTransformation(radius, radius, radius, radius));
            imageLoader.enqueue(request.build());
        } else {
            posterImage.setImageResource(R.drawable.poster_placeholder);
        }

        // A new click listener is set on every bind, so it captures the item now bound to this
        // card.
        holder.itemView.setOnClickListener(new ItemClickListener(holder, 1, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = androidx.media3.common.util.a_2.c("parent", parent, R.layout.item_favorite, parent, false);
        if (this.cinematic) {
            View cardContainer = view.findViewById(R.id.card_container);
            if (cardContainer != null) {
                cardContainer.setBackgroundResource(R.drawable.grid_item_background_cinematic);
            }
        }

        Intrinsics.checkNotNull(view);
        return new FavoritesAdapter.FavoriteViewHolder(view, this.onItemClick, this.onItemFocused, this.useFocusGlow, this.cinematic, this.onItemLongClick);
    }

    /**
     * ListAdapter uses this to diff lists. The same vod id means the same card, and full equality
     * decides whether that card must be rebound.
     */
    public static final class FavoriteDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            return Intrinsics.areEqual((FavoriteItem) oldItem, (FavoriteItem) newItem);
        }

        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            FavoriteItem oldFavorite = (FavoriteItem) oldItem;
            FavoriteItem newFavorite = (FavoriteItem) newItem;
            return Intrinsics.areEqual(oldFavorite.getVodId(), newFavorite.getVodId());
        }
    }

    /**
     * Holds a card's views, found once by id, together with its callbacks. Focus and long-click
     * listeners are attached here, and the click listener is attached in bind.
     */
    public static final class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public static final int STABLE = 0;
        public final ImageView posterImage;
        public final TextView titleText;
        public final View focusOverlay;
        public final kotlin.jvm.functions.Function1<FavoriteItem, kotlin.Unit> onItemClick;
        public final kotlin.jvm.functions.Function2<FavoriteItem, Integer, kotlin.Unit> onItemFocused;
        public final boolean useFocusGlow;
        public final kotlin.jvm.functions.Function2<FavoriteItem, Integer, kotlin.Unit> onItemLongClick;
        public final View ratingContainer;
        public final TextView ratingText;
        public final TextView typeBadge;
        public final TextView forYouBadge;
        public final View progressTrack;
        public final View progressFill;
        public final View progressRest;

        public FavoriteViewHolder(View view, kotlin.jvm.functions.Function1 onItemClick, kotlin.jvm.functions.Function2 onItemFocused, boolean useFocusGlow, boolean cinematic, kotlin.jvm.functions.Function2 onItemLongClick) {
            super(view);
            Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
            Intrinsics.checkNotNullParameter(onItemFocused, "onItemFocused");
            this.onItemClick = onItemClick;
            this.onItemFocused = onItemFocused;
            this.useFocusGlow = useFocusGlow;
            this.onItemLongClick = onItemLongClick;
            // Each lookup is checked, so a layout missing any of these ids fails when the holder
            // is created rather than later in bind.
            View found = view.findViewById(R.id.poster_image);
            Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
            this.posterImage = (ImageView) found;
            found = view.findViewById(R.id.title_text);
            Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
            this.titleText = (TextView) found;
            found = view.findViewById(R.id.focus_overlay);
            Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
            this.focusOverlay = found;
            // poster_container is only checked for presence and is not kept.
            Intrinsics.checkNotNullExpressionValue(view.findViewById(R.id.poster_container), "findViewById(...)");
            found = view.findViewById(R.id.rating_container);
            Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
            this.ratingContainer = found;
            found = view.findViewById(R.id.rating_text);
            Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
            this.ratingText = (TextView) found;
            found = view.findViewById(R.id.type_badge);
            Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
            this.typeBadge = (TextView) found;
            found = view.findViewById(R.id.for_you_badge);
            Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
            this.forYouBadge = (TextView) found;
            found = view.findViewById(R.id.resume_progress_track);
            Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
            this.progressTrack = found;
            found = view.findViewById(R.id.resume_progress_fill);
            Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
            this.progressFill = found;
            found = view.findViewById(R.id.resume_progress_rest);
            Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
            this.progressRest = found;
            if (useFocusGlow) {
                this.focusOverlay.setBackgroundResource(R.drawable.card_focus_glow_hensoft);
            }

            if (cinematic) {
                // The amber tint applies only when the rating container is a ViewGroup whose first
                // child is a TextView; otherwise nothing changes.
                ViewGroup ratingGroup = this.ratingContainer instanceof ViewGroup ? (ViewGroup) this.ratingContainer : null;
                View firstChild;
                if (ratingGroup != null) {
                    firstChild = ratingGroup.getChildAt(0);
                } else {
                    firstChild = null;
                }

                TextView ratingLabel;
                if (firstChild instanceof TextView) {
                    ratingLabel = (TextView) firstChild;
                } else {
                    ratingLabel = null;
                }

                if (ratingLabel != null) {
                    Context context = view.getContext();
                    ratingLabel.setTextColor(ContextCompat.getColor(context, R.color.cin_amber));
                }
            }

            // Kind 0 selects the favorites-card branch. The item view is also the view whose tag
            // holds the bound item.
            view.setOnFocusChangeListener(new FocusChangeHandler(this, view, 0));
            // Without a long-click callback the card keeps the default long-press handling.
            if (onItemLongClick != null) {
                view.setOnLongClickListener(new ItemLongClickListener(this, view, onItemLongClick));
            }
        }
    }
}
