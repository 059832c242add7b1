/*
 * Drives a rail of cards in which the focused card widens from a collapsed width to an expanded
 * width while other cards shrink back. focusCard and resetCards build lists of ItemSnapshot legs,
 * each holding a holder, a start width and a target width, and pass them to animateSnapshots.
 * animateSnapshots stores the legs in pendingSnapshots and runs a single 200 ms ValueAnimator,
 * whose update listener (AnimationUpdater) and end listener (SpotlightAnimationListener) both
 * receive this adapter. Every new animation first calls takePendingSnapshots, which cancels the
 * running animator and empties the shared list. Binding and recycling remove a holder's stake in
 * that state and return the card to its collapsed width.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.activation.FocusChangeListener;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.detail.RowActionClickListener;
import app.text.StringUtils;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.CinMeta;
import com.elrenix.tvplayer.data.models.FavoriteItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** Adapter for the spotlight rail: cards whose width animates between collapsed and expanded. */
public final class SpotlightAdapter extends androidx.recyclerview.widget.ListAdapter {

    /**
     * Holds one card's views, its sizes and its image filters. The card frame's layout width is
     * the value that setCardWidth, getCardWidth and the animation move between collapsedWidth and
     * expandedWidth.
     */
    public static final class CardViewHolder extends RecyclerView.ViewHolder {

        public static final int defaultValue = 0;

        public final Function1<FavoriteItem, kotlin.Unit> onItemClick;
        public final FrameLayout cardFrame;
        public final ImageView poster;
        public final ImageView backdrop;
        public final View scrim;
        public final LinearLayout lockup;
        public final TextView title;
        public final View lockupScrim;
        public final View focusOverlay;
        public final LinearLayout progressTrack;
        public final View progressFill;
        public final View progressRest;

        /**
         * These pixel widths are read from dimension resources once per holder. collapsedWidth is
         * also the poster request width used in onBindViewHolder.
         */
        public final int collapsedWidth;
        public final int expandedWidth;
        public final int posterHeight;
        /**
         * These are the outline radii for the collapsed and expanded states. setExpanded copies
         * one of them into currentRadius.
         */
        public final float cornerRadius;
        public final float expandedRadius;

        // Current radius read by the card outline. Mutable so corners transition with the width.
        public float currentRadius;

        // A 15% dim composed onto the 8% saturation boost.
        public final ColorMatrixColorFilter dimFilter;
        /**
         * This filter applies the saturation boost with no dim. setBackdrop uses it instead of
         * dimFilter when its last flag is true.
         */
        public final ColorMatrixColorFilter saturatedFilter;

        /**
         * Looks up every child view once, and the null checks fail at construction if the layout
         * lacks one. It then reads sizes, builds the filters, and installs the outline provider
         * and the focus listener.
         */
        public CardViewHolder(View view, Function1<? super FavoriteItem, kotlin.Unit> onItemClick) {
            super(view);
            Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
            this.onItemClick = (Function1<FavoriteItem, kotlin.Unit>) onItemClick;

            View findViewById = view.findViewById(R.id.spot_card_frame);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.cardFrame = (FrameLayout) findViewById;

            View findViewById2 = view.findViewById(R.id.spot_poster);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.poster = (ImageView) findViewById2;

            View findViewById3 = view.findViewById(R.id.spot_backdrop);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.backdrop = (ImageView) findViewById3;

            View findViewById4 = view.findViewById(R.id.spot_card_scrim);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            this.scrim = findViewById4;

            View findViewById5 = view.findViewById(R.id.spot_card_lockup);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
            this.lockup = (LinearLayout) findViewById5;

            View findViewById6 = view.findViewById(R.id.spot_card_title);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
            this.title = (TextView) findViewById6;

            View findViewById7 = view.findViewById(R.id.spot_lockup_scrim);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
            this.lockupScrim = findViewById7;

            View findViewById8 = view.findViewById(R.id.focus_overlay);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
            this.focusOverlay = findViewById8;

            View findViewById9 = view.findViewById(R.id.resume_progress_track);
            Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
            this.progressTrack = (LinearLayout) findViewById9;

            View findViewById10 = view.findViewById(R.id.resume_progress_fill);
            Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
            this.progressFill = findViewById10;

            View findViewById11 = view.findViewById(R.id.resume_progress_rest);
            Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(...)");
            this.progressRest = findViewById11;

            this.collapsedWidth = view.getResources().getDimensionPixelSize(R.dimen.vod_card_width);
            this.expandedWidth = view.getResources().getDimensionPixelSize(R.dimen.cin_spot_card_expanded_width);
            this.posterHeight = view.getResources().getDimensionPixelSize(R.dimen.vod_card_poster_height);
            this.cornerRadius = view.getResources().getDimension(R.dimen.vod_card_corner_radius);
            this.expandedRadius = view.getResources().getDimension(R.dimen.cin_spot_card_radius);
            // The lockup margin is used only to size the title below and is not stored.
            int dimensionPixelSize = view.getResources().getDimensionPixelSize(R.dimen.cin_spot_lockup_margin);
            // Cards start with collapsed corners, which matches the collapsed width that every
            // bind sets.
            this.currentRadius = this.cornerRadius;

            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(1.08f);
            ColorMatrix colorMatrix2 = new ColorMatrix();
            colorMatrix2.setScale(0.85f, 0.85f, 0.85f, 1.0f);
            colorMatrix.postConcat(colorMatrix2);
            this.dimFilter = new ColorMatrixColorFilter(colorMatrix);
            ColorMatrix colorMatrix3 = new ColorMatrix();
            colorMatrix3.setSaturation(1.08f);
            this.saturatedFilter = new ColorMatrixColorFilter(colorMatrix3);

            // The outline reads currentRadius each time it is computed, so setExpanded must call
            // invalidateOutline for new corners to show. Clipping to the outline rounds every
            // child, including the poster and the backdrop.
            this.cardFrame.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public final void getOutline(View view2, Outline outline) {
                    Intrinsics.checkNotNullParameter(view2, "view");
                    Intrinsics.checkNotNullParameter(outline, "outline");
                    outline.setRoundRect(0, 0, view2.getWidth(), view2.getHeight(), CardViewHolder.this.currentRadius);
                }
            });
            this.cardFrame.setClipToOutline(true);
            // The backdrop starts dimmed, and setBackdrop may later swap in the saturated filter.
            this.backdrop.setColorFilter(this.dimFilter);

            ViewGroup.LayoutParams layoutParams = this.title.getLayoutParams();
            // The title is sized for the expanded card minus one margin on each side, so its width
            // stays fixed while the card is collapsed or animating. Example: an expanded width of
            // 400 px and a margin of 16 px give a 368 px title.
            layoutParams.width = this.expandedWidth - (dimensionPixelSize * 2);
            this.title.setLayoutParams(layoutParams);

            view.setOnFocusChangeListener(new FocusChangeListener(3, this));
        }

        /**
         * Builds the item view's content description from parts. For example, a movie with year
         * 2021, rating 8.0 and no meta, bound at position 2 of 10, adds Movie, 2021, rated 8.0 and
         * item 3 of 10. The position is zero-based, hence the +1.
         */
        public final void bindDescription(FavoriteItem item, CinMeta meta, int position, int count) {
            Intrinsics.checkNotNullParameter(item, "item");
            Collection parts = b5.a_2.p(new String[]{item.getName()});
            parts.add(item.isSeries() ? "Series" : "Movie");
            String year = item.getYear();
            // The meta year is used only when the item's year is null. A non-null item year that
            // satisfies StringUtils.I is dropped rather than replaced.
            if (year == null && meta != null) {
                year = meta.getYear();
            }
            String yearText = year != null ? StringUtils.I(year) ? null : year : null;
            if (yearText != null) {
                parts.add(yearText);
            }
            String rating = item.getRating();
            // A rating equal to "0.0", or one satisfying StringUtils.I, counts as missing. The
            // meta IMDb rating fills in only when it is above zero.
            String ratingText = rating != null ? (!StringUtils.I(rating) && !Intrinsics.areEqual(rating, "0.0")) ? rating : null : null;
            if (ratingText == null && meta != null && meta.getRatingImdb() != null && meta.getRatingImdb().doubleValue() > 0.0d) {
                ratingText = meta.getRatingImdb().toString();
            }
            if (ratingText != null) {
                parts.add("rated ".concat(ratingText));
            }
            if (meta != null && meta.getDescription() != null && !StringUtils.I(meta.getDescription())) {
                parts.add(meta.getDescription());
            }
            parts.add("item " + (position + 1) + " of " + count);
            this.itemView.setContentDescription(a4.s_2.Q(parts, ", ", null, null, null, 62));
        }

        /**
         * Reads the requested layout width, not the measured width, so it reflects the latest
         * setCardWidth at once, even before a layout pass.
         */
        public final int getCardWidth() {
            return this.cardFrame.getLayoutParams().width;
        }

        /**
         * Switches the corner radius, shows the scrim and makes the poster INVISIBLE when
         * expanded, so the poster still keeps its space. Collapsing also cancels any backdrop
         * fade, removes the backdrop image and hides the title lockup. It never changes the width,
         * so callers pair it with setCardWidth.
         */
        public final void setExpanded(boolean z) {
            this.currentRadius = z ? this.expandedRadius : this.cornerRadius;
            this.cardFrame.invalidateOutline();
            this.scrim.setVisibility(z ? 0 : 8);
            this.poster.setVisibility(z ? 4 : 0);
            if (!z) {
                ImageView imageView = this.backdrop;
                imageView.animate().cancel();
                imageView.setImageDrawable(null);
                imageView.setVisibility(8);
                imageView.setAlpha(1.0f);
                setTitle(null);
            }
        }

        /**
         * Layout params are reassigned only when the width differs, so animation frames that
         * repeat a width do not request another layout.
         */
        public final void setCardWidth(int i) {
            ViewGroup.LayoutParams layoutParams = this.cardFrame.getLayoutParams();
            if (layoutParams.width != i) {
                layoutParams.width = i;
                this.cardFrame.setLayoutParams(layoutParams);
            }
        }

        /**
         * A null string, or one satisfying StringUtils.I, hides both the lockup and its scrim.
         * Otherwise it sets the text and a FontLoader bold typeface chosen for the string. Letter
         * spacing is -0.02, or 0 when FontLoader.containsArabic returns true.
         */
        public final void setTitle(String str) {
            if (str != null && !StringUtils.I(str)) {
                this.title.setText(str);
                TextView textView = this.title;
                HashMap<String, Typeface> map = FontLoader.typefaceCache;
                Context context = this.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                textView.setTypeface(FontLoader.getBoldTypeface(context, str));
                this.title.setLetterSpacing(FontLoader.containsArabic(str) ? 0.0f : -0.02f);
                this.lockup.setVisibility(0);
                this.lockupScrim.setVisibility(0);
                return;
            }
            this.lockup.setVisibility(8);
            this.lockupScrim.setVisibility(8);
        }
    }

    /**
     * Two items count as the same card when their vod ids match, and as unchanged only when the
     * whole FavoriteItem is equal. A card with the same id but new fields is therefore reported as
     * changed rather than removed and reinserted.
     */
    public static final class ItemDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
        @Override
        public final boolean areContentsTheSame(Object obj, Object obj2) {
            return Intrinsics.areEqual((FavoriteItem) obj, (FavoriteItem) obj2);
        }

        @Override
        public final boolean areItemsTheSame(Object obj, Object obj2) {
            FavoriteItem favoriteItem = (FavoriteItem) obj;
            FavoriteItem favoriteItem2 = (FavoriteItem) obj2;
            return Intrinsics.areEqual(favoriteItem.getVodId(), favoriteItem2.getVodId());
        }
    }

    /**
     * One card's animation leg. width is the start width captured when the leg was built, and
     * targetWidth is where it should end.
     */
    public static final class ItemSnapshot {
        public final int targetWidth;
        public final int width;

        public final CardViewHolder holder;

        public ItemSnapshot(CardViewHolder cardViewHolder, int i, int i2) {
            Intrinsics.checkNotNullParameter(cardViewHolder, "holder");
            this.holder = cardViewHolder;
            this.width = i;
            this.targetWidth = i2;
        }
    }

    /**
     * Passed to every holder that onCreateViewHolder builds.
     */
    public final Function1<FavoriteItem, kotlin.Unit> itemClickListener;

    /**
     * Adapter position of the expanded card, or -1 when there is none. It is cleared when that
     * position is rebound or its holder is recycled.
     */
    public int focusedPosition;
    /**
     * onBindViewHolder binds this position already expanded and focused. A value of -1 matches no
     * position.
     */
    public int pinnedPosition;

    /**
     * Checked before each animated transition. When it returns false, focusCard and resetCards set
     * widths directly. It defaults to AlwaysTrue.
     */
    public Function0<Boolean> animationsEnabled;

    /**
     * The running width animator, or null. SpotlightAnimationListener compares against it so that
     * ends of replaced animators are ignored.
     */
    public ValueAnimator animator;
    /**
     * Filled only by animateSnapshots, alongside starting animator. It is emptied by
     * takePendingSnapshots and when the animation ends.
     */
    public final ArrayList pendingSnapshots;
    /**
     * Holds the sum of widths when the start and target sums of the legs match, and -1 otherwise.
     * It is reset to -1 whenever the legs are cleared or a holder's legs are touched.
     */
    public int commonWidth;

    /**
     * Set on attach and cleared on detach. findCardHolder returns null while it is null.
     */
    public RecyclerView recyclerView;
    /**
     * The meta and progress lookups are optional and keyed by vod id. When they are unset, cards
     * bind with no meta and no progress bar.
     */
    public Function1<? super String, CinMeta> metaProvider;
    public Function1<? super String, Integer> progressProvider;

    public SpotlightAdapter(Function1<FavoriteItem, kotlin.Unit> itemClickListener) {
        super(new ItemDiffCallback());
        this.itemClickListener = itemClickListener;
        this.focusedPosition = -1;
        this.pinnedPosition = -1;
        this.animationsEnabled = AlwaysTrue.INSTANCE;
        this.pendingSnapshots = new ArrayList();
        this.commonWidth = -1;
    }

    /**
     * Stops any running animation first, then records the new legs and animates a value from 0 to
     * 1 with deceleration. The legs that takePendingSnapshots returns here are discarded, because
     * callers build new legs from each card's current width, which takes the old motion over from
     * where it stopped.
     */
    public final void animateSnapshots(ArrayList arrayList) {
        takePendingSnapshots();
        if (arrayList.isEmpty()) {
            return;
        }
        this.pendingSnapshots.addAll(arrayList);
        Iterator it = arrayList.iterator();
        int i = 0;
        while (it.hasNext()) {
            i += ((ItemSnapshot) it.next()).width;
        }
        Iterator it2 = arrayList.iterator();
        int i2 = 0;
        while (it2.hasNext()) {
            i2 += ((ItemSnapshot) it2.next()).targetWidth;
        }
        // Example: legs of 400→200 and 200→400 sum to 600 both ways, so commonWidth is 600. A
        // single leg of 200→400 gives 200 against 400, so commonWidth is -1.
        this.commonWidth = i != i2 ? -1 : i;
        ValueAnimator duration = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200L);
        duration.setInterpolator(new DecelerateInterpolator(1.5f));
        duration.addUpdateListener(new AnimationUpdater(0, this));
        duration.addListener(new SpotlightAnimationListener(this));
        this.animator = duration;
        duration.start();
    }

    /**
     * Halts the running animation where it stands and returns its legs, leaving pendingSnapshots
     * empty and commonWidth at -1. The cards are not snapped to their targets here.
     */
    public final List<ItemSnapshot> takePendingSnapshots() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            // animator is nulled before cancel because cancel calls onAnimationEnd synchronously.
            // SpotlightAnimationListener then sees a mismatch and leaves the legs for this method
            // to return.
            this.animator = null;
            valueAnimator.cancel();
        }
        ArrayList arrayList = this.pendingSnapshots;
        List<ItemSnapshot> snapshots = a4.s_2.b0(arrayList);
        arrayList.clear();
        this.commonWidth = -1;
        return snapshots;
    }

    /**
     * Collapses every card that is animating, plus the focused card. It snaps widths when z is
     * false or animations are disabled, and otherwise animates each card from its current width to
     * its collapsed width.
     */
    public final void resetCards(boolean z) {
        Object item;
        boolean found;
        int i = this.focusedPosition;
        // focusedPosition is read and then cleared first, so it ends at -1 on every path.
        this.focusedPosition = -1;
        if (!z || !this.animationsEnabled.invoke().booleanValue()) {
            Iterator<ItemSnapshot> it = takePendingSnapshots().iterator();
            while (it.hasNext()) {
                CardViewHolder cardViewHolder = it.next().holder;
                cardViewHolder.setExpanded(false);
                cardViewHolder.setCardWidth(cardViewHolder.collapsedWidth);
            }
            // The focused card may have no pending leg, for example after an instant focus, so it
            // is collapsed separately when it is still on screen.
            if (i != -1) {
                CardViewHolder focusedHolder = findCardHolder(i);
                if (focusedHolder != null) {
                    focusedHolder.setExpanded(false);
                    focusedHolder.setCardWidth(focusedHolder.collapsedWidth);
                    return;
                }
                return;
            }
            return;
        }
        ArrayList arrayList = new ArrayList();
        Iterator it2 = this.pendingSnapshots.iterator();
        while (it2.hasNext()) {
            ItemSnapshot itemSnapshot = (ItemSnapshot) it2.next();
            CardViewHolder cardViewHolder2 = itemSnapshot.holder;
            // Only the title is hidden at this point. The scrim, radius and backdrop stay until
            // SpotlightAnimationListener calls setExpanded(false) on a leg that ends at
            // collapsedWidth.
            cardViewHolder2.setTitle(null);
            arrayList.add(new ItemSnapshot(cardViewHolder2, cardViewHolder2.getCardWidth(), cardViewHolder2.collapsedWidth));
        }
        if (i != -1) {
            CardViewHolder focusedHolder2 = findCardHolder(i);
            if (focusedHolder2 != null) {
                focusedHolder2.setTitle(null);
                if (arrayList.isEmpty()) {
                    found = false;
                } else {
                    Iterator it3 = arrayList.iterator();
                    // An identity search, so a focused card that already has a leg does not get a
                    // second one.
                    do {
                        if (!it3.hasNext()) {
                            found = false;
                            break;
                        }
                        item = it3.next();
                    } while (((ItemSnapshot) item).holder != focusedHolder2);
                    found = true;
                }
                if (!found) {
                    arrayList.add(new ItemSnapshot(focusedHolder2, focusedHolder2.getCardWidth(), focusedHolder2.collapsedWidth));
                }
            }
        }
        // There is nothing to animate when no card was animating and the focused card is unset or
        // off screen.
        if (arrayList.isEmpty()) {
            return;
        }
        animateSnapshots(arrayList);
    }

    /**
     * Acts only when position i is still the focused one and its holder is on screen, so a late
     * image for a card that has lost focus is dropped. z fades the image from 0 to 1 over 150 ms,
     * z2 picks the undimmed filter, and str goes to setTitle.
     */
    public final void setBackdrop(int i, Drawable drawable, String str, boolean z, boolean z2) {
        CardViewHolder holder;
        Intrinsics.checkNotNullParameter(drawable, "backdrop");
        if (i != this.focusedPosition || (holder = findCardHolder(i)) == null) {
            return;
        }
        holder.backdrop.setColorFilter(z2 ? holder.saturatedFilter : holder.dimFilter);
        ImageView imageView = holder.backdrop;
        // Cancelled first so that an earlier fade cannot keep driving alpha over the new image.
        imageView.animate().cancel();
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(0);
        if (z) {
            imageView.setAlpha(0.0f);
            imageView.animate().alpha(1.0f).setDuration(150L).start();
        } else {
            imageView.setAlpha(1.0f);
        }
        holder.setTitle(str);
    }

    /**
     * Expands the card at position i and collapses the previously focused card. A target with no
     * holder on screen instead resets all cards with animation. With z true or animations
     * disabled, widths are set directly. Otherwise every other animating card and the previous
     * focus get a leg to collapsed width, and the target gets a leg to expanded width.
     */
    public final void focusCard(int i, boolean z) {
        CardViewHolder holder = findCardHolder(i);
        if (holder == null) {
            resetCards(true);
            return;
        }
        int i3 = this.focusedPosition;
        ArrayList arrayList = this.pendingSnapshots;
        int expandedWidth = holder.expandedWidth;
        // Refocusing the same position returns early when the card is already at expanded width or
        // is animating toward it, so holding focus does not restart the motion.
        if (i == i3) {
            if (this.animator != null && !arrayList.isEmpty()) {
                Iterator pendingIterator = arrayList.iterator();
                while (pendingIterator.hasNext()) {
                    ItemSnapshot pending = (ItemSnapshot) pendingIterator.next();
                    // Already animating towards the expanded width.
                    if (pending.holder == holder && pending.targetWidth == expandedWidth) {
                        return;
                    }
                }
            }
            if (holder.getCardWidth() == expandedWidth) {
                return;
            }
        }
        int i5 = this.focusedPosition;
        CardViewHolder previousHolder = i5 != -1 ? findCardHolder(i5) : null;
        this.focusedPosition = i;
        // Runs at once on both paths, so the corners, scrim and poster switch immediately while
        // the width catches up.
        holder.setExpanded(true);
        if (z || !this.animationsEnabled.invoke().booleanValue()) {
            Iterator<ItemSnapshot> it = takePendingSnapshots().iterator();
            while (it.hasNext()) {
                CardViewHolder cardViewHolder = it.next().holder;
                // The target is skipped so that any leg it had is not undone to collapsed width.
                if (cardViewHolder != holder) {
                    cardViewHolder.setExpanded(false);
                    cardViewHolder.setCardWidth(cardViewHolder.collapsedWidth);
                }
            }
            if (previousHolder != null && previousHolder != holder) {
                previousHolder.setExpanded(false);
                previousHolder.setCardWidth(previousHolder.collapsedWidth);
            }
            holder.setCardWidth(expandedWidth);
            return;
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            ItemSnapshot itemSnapshot = (ItemSnapshot) it2.next();
            CardViewHolder cardViewHolder2 = itemSnapshot.holder;
            if (cardViewHolder2 != holder) {
                cardViewHolder2.setTitle(null);
                arrayList2.add(new ItemSnapshot(cardViewHolder2, cardViewHolder2.getCardWidth(), cardViewHolder2.collapsedWidth));
            }
        }
        // The previous focus gets a leg only if it is not already among the new legs, so it cannot
        // appear twice.
        if (previousHolder != null && previousHolder != holder) {
            boolean found = false;
            Iterator it3 = arrayList2.iterator();
            while (it3.hasNext()) {
                if (((ItemSnapshot) it3.next()).holder == previousHolder) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                previousHolder.setTitle(null);
                arrayList2.add(new ItemSnapshot(previousHolder, previousHolder.getCardWidth(), previousHolder.collapsedWidth));
            }
        }
        // The target's leg starts at its current width, so a card caught mid-collapse reverses
        // smoothly. Example: a card at 300 px gets a leg of 300→expandedWidth.
        arrayList2.add(new ItemSnapshot(holder, holder.getCardWidth(), expandedWidth));
        animateSnapshots(arrayList2);
    }

    /**
     * Returns null when the adapter is detached, when no view holder is laid out at that position,
     * or when the holder is not a CardViewHolder.
     */
    public final CardViewHolder findCardHolder(int i) {
        RecyclerView.ViewHolder viewHolder;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
        } else {
            viewHolder = null;
        }
        if (viewHolder instanceof CardViewHolder) {
            return (CardViewHolder) viewHolder;
        }
        return null;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "rv");
        // Only the latest RecyclerView is kept, and findCardHolder looks positions up there.
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        onBindViewHolder((CardViewHolder) viewHolder, i);
    }

    /**
     * Brings a possibly reused holder back to a plain collapsed state before binding data. Last of
     * all, it re-expands the holder if its position is pinned.
     */
    public final void onBindViewHolder(CardViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        FavoriteItem item = (FavoriteItem) getItem(position);
        ArrayList pendingSnapshots = this.pendingSnapshots;
        // When this call with a HolderMatchPredicate for this holder returns true, commonWidth is
        // reset because it described the earlier legs. The animator is stopped only if no legs
        // remain, nulled before cancel for the same reason as in takePendingSnapshots.
        if (a4.o_2.D(pendingSnapshots, new HolderMatchPredicate(holder))) {
            this.commonWidth = -1;
            if (pendingSnapshots.isEmpty()) {
                ValueAnimator valueAnimator = this.animator;
                if (valueAnimator != null) {
                    this.animator = null;
                    valueAnimator.cancel();
                }
            }
        }
        // A rebound focused position loses focus here, and the pinned check at the end may restore
        // it.
        if (position == this.focusedPosition) {
            this.focusedPosition = -1;
        }
        Intrinsics.checkNotNull(item);
        Function1<? super String, CinMeta> unaryFunction = this.metaProvider;
        CinMeta meta = unaryFunction != null ? unaryFunction.invoke(item.getVodId()) : null;
        Function1<? super String, Integer> unaryFunction2 = this.progressProvider;
        Integer progress = unaryFunction2 != null ? unaryFunction2.invoke(item.getVodId()) : null;
        int itemCount = getItemCount();
        View view = holder.focusOverlay;
        view.animate().cancel();
        // The overlay's alpha is set to match the current focus at once, ending any fade left over
        // from the holder's earlier use.
        view.setAlpha(holder.itemView.hasFocus() ? 1.0f : 0.0f);
        holder.setExpanded(false);
        int i = holder.collapsedWidth;
        holder.setCardWidth(i);
        String imageUrl = item.getImageUrl();
        ImageView imageView = holder.poster;
        // The poster is requested at the collapsed width and poster height only, since setExpanded
        // hides it on expanded cards. The "cinposter:" prefix gives these loads their own memory
        // cache key, and the placeholder also shows on error.
        if (imageUrl != null) {
            coil.ImageLoader imageLoader = coil.Coil.imageLoader(imageView.getContext());
            coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(imageView.getContext());
            builder.data(imageUrl);
            builder.target(imageView);
            builder.size(i, holder.posterHeight);
            builder.memoryCacheKey("cinposter:".concat(imageUrl));
            builder.crossfade(true);
            builder.placeholder(R.drawable.poster_placeholder);
            builder.error(R.drawable.poster_placeholder);
            imageLoader.enqueue(builder.build());
        } else {
            imageView.setImageResource(R.drawable.poster_placeholder);
        }
        View view2 = holder.progressTrack;
        // The track is hidden for a null progress or when the q4.f_2(1, 99, 1) condition fails.
        // Otherwise the fill and rest weights split 100. Example: progress 35 gives weights 35 and
        // 65, so the fill takes 35% of the track.
        if (progress == null || !new q4.f_2(1, 99, 1).j(progress)) {
            view2.setVisibility(8);
        } else {
            view2.setVisibility(0);
            ViewGroup.LayoutParams layoutParams = holder.progressFill.getLayoutParams();
            LinearLayout.LayoutParams fillParams = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
            if (fillParams != null) {
                fillParams.weight = progress.intValue();
            }
            ViewGroup.LayoutParams layoutParams2 = holder.progressRest.getLayoutParams();
            LinearLayout.LayoutParams restParams = layoutParams2 instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams2 : null;
            if (restParams != null) {
                restParams.weight = 100 - progress.intValue();
            }
            // The weights were changed on the existing params objects, so a layout request is
            // needed for them to take effect.
            view2.requestLayout();
        }
        holder.bindDescription(item, meta, position, itemCount);
        holder.itemView.setOnClickListener(new RowActionClickListener(holder, 1, item));
        // A pinned position is bound straight to expanded width with no animation and becomes
        // focusedPosition.
        if (position == this.pinnedPosition) {
            this.focusedPosition = position;
            holder.setExpanded(true);
            holder.setCardWidth(holder.expandedWidth);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = androidx.media3.common.util.a_2.c("parent", viewGroup, R.layout.item_spotlight_card, viewGroup, false);
        Intrinsics.checkNotNull(view);
        // Every holder shares the adapter's itemClickListener.
        return new CardViewHolder(view, this.itemClickListener);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "rv");
        // Collapses instantly before the RecyclerView reference is dropped, because findCardHolder
        // inside resetCards still needs it.
        resetCards(false);
        this.recyclerView = null;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(cardViewHolder, "holder");
        ArrayList pendingSnapshots = this.pendingSnapshots;
        if (a4.o_2.D(pendingSnapshots, new HolderMatchPredicate(cardViewHolder))) {
            this.commonWidth = -1;
            if (pendingSnapshots.isEmpty()) {
                ValueAnimator valueAnimator = this.animator;
                if (valueAnimator != null) {
                    this.animator = null;
                    valueAnimator.cancel();
                }
            }
        }
        // getBindingAdapterPosition can return -1. Matching it against a focusedPosition of -1
        // just assigns -1 again.
        if (cardViewHolder.getBindingAdapterPosition() == this.focusedPosition) {
            this.focusedPosition = -1;
        }
        // The holder goes back to the pool at collapsed width with no expanded look.
        cardViewHolder.setExpanded(false);
        cardViewHolder.setCardWidth(cardViewHolder.collapsedWidth);
        super.onViewRecycled(cardViewHolder);
    }
}
