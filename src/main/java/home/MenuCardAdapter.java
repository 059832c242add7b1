/*
 * Drives a horizontal menu carousel that repeats a fixed list of cards across 20000 positions and
 * styles each card by its distance from the selected position. A bind fills in the icon and the
 * text, dims unavailable cards, sizes the view from dimension resources, stores the holder by
 * position and applies the carousel transform; recycling removes that entry again. After changing
 * selectedIndex the caller runs updateSelection, which applies the transform again to every stored
 * holder and focuses the centre card. Each holder sends its focus and click events to listener
 * objects that receive this adapter.
 */
package home;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.function.UnaryFunction;
import app.ui.listeners.ItemClickListener;
import kotlin.Unit;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.MenuCard;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MenuCardAdapter extends RecyclerView.Adapter {

    /**
     * Built once and shared: saturation 0 turns the icons of unavailable cards gray.
     */
    public static final ColorMatrixColorFilter GRAYSCALE_FILTER;

    static {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0f);
        GRAYSCALE_FILTER = new ColorMatrixColorFilter(cm);
    }

    public final List<MenuCard> cards;
    public final UnaryFunction<MenuCard, Unit> onCardClick;
    /**
     * An adapter position, not a card index; every distance is measured from it.
     */
    public int selectedIndex;

    // bound holders keyed by adapter position
    public final LinkedHashMap holders;

    public MenuCardAdapter(List<MenuCard> cards, UnaryFunction<MenuCard, Unit> onCardClick, int initialSelectedIndex) {
        this.cards = cards;
        this.onCardClick = onCardClick;
        this.selectedIndex = initialSelectedIndex;
        this.holders = new LinkedHashMap();
    }

    // large fixed count so the carousel appears to wrap around endlessly
    @Override
    public final int getItemCount() {
        // The count does not depend on cards.size(); onBindViewHolder maps each position back to a
        // card with modulo.
        return 20000;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_card, parent, false);
        Intrinsics.checkNotNull(view);
        return new CardViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        CardViewHolder cardHolder = (CardViewHolder) holder;
        // With 6 cards, position 14 shows card 2; cards must not be empty, because modulo by zero
        // throws ArithmeticException.
        int cardIndex = position % this.cards.size();
        MenuCard card = this.cards.get(cardIndex);

        cardHolder.icon.setImageResource(card.getIconResId());
        cardHolder.title.setText(card.getTitle());
        cardHolder.itemView.setElevation(4f);

        if (card.isAvailable()) {
            cardHolder.icon.setColorFilter(null);
            cardHolder.icon.setAlpha(1f);
            cardHolder.title.setTextColor(-1);
            cardHolder.subtitle.setText(card.getSubtitle());
            cardHolder.subtitle.setTextColor(Color.parseColor("#B0B0B0"));
            cardHolder.subtitle.setAlpha(0.7f);
            // The availability flag is stored as the view tag, so applyCarouselTransform can dim
            // the card without looking the card up again.
            cardHolder.itemView.setTag(Boolean.TRUE);
            cardHolder.itemView.setBackground(ContextCompat.getDrawable(
                    cardHolder.itemView.getContext(), R.drawable.menu_card_background));
        } else {
            cardHolder.icon.setColorFilter(GRAYSCALE_FILTER);
            cardHolder.icon.setAlpha(0.4f);
            cardHolder.title.setTextColor(Color.parseColor("#888888"));
            cardHolder.subtitle.setText("Not available");
            cardHolder.subtitle.setTextColor(Color.parseColor("#666666"));
            cardHolder.subtitle.setAlpha(1f);
            cardHolder.itemView.setTag(Boolean.FALSE);
            cardHolder.itemView.setBackground(ContextCompat.getDrawable(
                    cardHolder.itemView.getContext(), R.drawable.menu_card_background_unavailable));
        }

        ViewGroup.LayoutParams lp = cardHolder.itemView.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = null;
        RecyclerView.LayoutParams rlp = lp instanceof RecyclerView.LayoutParams ? (RecyclerView.LayoutParams) lp : null;
        if (rlp != null) {
            // Margins are cleared, so the gaps between cards come only from the translation set by
            // the transform.
            rlp.setMargins(0, 0, 0, 0);
        }

        Resources res = cardHolder.itemView.getResources();
        // Sizes are set again from the carousel dimensions on every bind and replace the inflated
        // layout's values; the text sizes below use unit 0, which is pixels.
        cardHolder.itemView.getLayoutParams().width = res.getDimensionPixelSize(R.dimen.menu_card_carousel_width);
        cardHolder.itemView.getLayoutParams().height = res.getDimensionPixelSize(R.dimen.menu_card_carousel_height);
        int padding = res.getDimensionPixelSize(R.dimen.menu_card_carousel_padding);
        cardHolder.itemView.setPadding(padding, padding, padding, padding);

        int iconSize = res.getDimensionPixelSize(R.dimen.menu_card_carousel_icon_size);
        cardHolder.icon.getLayoutParams().width = iconSize;
        cardHolder.icon.getLayoutParams().height = iconSize;
        ViewGroup.LayoutParams icLp = cardHolder.icon.getLayoutParams();
        if (icLp instanceof LinearLayout.LayoutParams) {
            layoutParams = (LinearLayout.LayoutParams) icLp;
        }
        // The bottom margin is set only when the icon sits in a LinearLayout.
        if (layoutParams != null) {
            layoutParams.bottomMargin = res.getDimensionPixelSize(R.dimen.menu_card_carousel_icon_margin_bottom);
        }

        cardHolder.title.setTextSize(0, res.getDimension(R.dimen.menu_card_carousel_title_size));
        cardHolder.subtitle.setTextSize(0, res.getDimension(R.dimen.menu_card_carousel_subtitle_size));

        // Cancels any animation still running on the reused view, so it cannot go on changing
        // properties after the transform below sets them.
        cardHolder.itemView.animate().cancel();

        // Binding the same position again replaces its stored holder.
        holders.put(position, cardHolder);

        // With selectedIndex 10000 and position 9999, the distance is 1 on the left, so the card
        // gets scale 0.75 and an offset of +11.25 dp, which moves it right toward the centre.
        int distance = Math.abs(position - selectedIndex);
        boolean leftSide = position < selectedIndex;
        cardHolder.applyCarouselTransform(distance, leftSide);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        int pos = ((CardViewHolder) holder).getAdapterPosition();
        // A holder without a position reports -1, so no entry is removed for it.
        if (pos != -1) {
            holders.remove(pos);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Only holders in the map are updated; positions bound later pick up the new selection during
     * their own bind.
     */
    public final void updateSelection() {
        for (Map.Entry entry : (Set<Map.Entry>) holders.entrySet()) {
            int pos = ((Number) entry.getKey()).intValue();
            CardViewHolder cardHolder = (CardViewHolder) entry.getValue();
            int distance = Math.abs(pos - selectedIndex);
            boolean leftSide = pos < selectedIndex;
            cardHolder.applyCarouselTransform(distance, leftSide);
        }

        // Focus moves only if the selected position has a bound holder; otherwise focus stays
        // where it is.
        CardViewHolder centerHolder = (CardViewHolder) holders.get(selectedIndex);
        if (centerHolder != null) {
            View view = centerHolder.itemView;
            if (view != null) {
                view.requestFocus();
            }
        }
    }

    public final class CardViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_FLAGS = 0;

        public final ImageView icon;
        public final TextView title;
        public final TextView subtitle;

        public CardViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.card_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.icon = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.card_title);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.title = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.card_subtitle);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.subtitle = (TextView) findViewById3;

            // Focus and click handling is passed to listener objects that receive this adapter and
            // the holder.
            itemView.setOnFocusChangeListener(new FocusChangeListener(MenuCardAdapter.this, this, itemView, 0));

            itemView.setOnClickListener(new ItemClickListener(MenuCardAdapter.this, this, 1));
        }

        /**
         * Sets scale, alpha, translation and elevation from the distance band. It reads the
         * availability tag that onBindViewHolder writes, so it relies on a bind having run first.
         */
        public final void applyCarouselTransform(int distance, boolean leftSide) {
            CarouselMath.TransformParams params = CarouselMath.transformParams(distance);
            float offset = CarouselMath.computeOffset(distance, leftSide);
            // computeOffset returns dp and this line turns it into pixels; 85 dp at density 1.5
            // becomes 127.5 px.
            float translationPx = offset * itemView.getResources().getDisplayMetrics().density;

            View view = itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            Object tag = view.getTag();
            Boolean isAvailable = null;
            if (tag instanceof Boolean) {
                isAvailable = (Boolean) tag;
            }

            // unavailable cards are dimmed further
            float unavailMult = 1.0f;
            // A missing or non-Boolean tag counts as available.
            if (isAvailable != null) {
                if (!isAvailable.booleanValue()) {
                    unavailMult = 0.45f;
                }
            }

            // An unavailable neighbour card ends up with alpha 0.75 * 0.45 = 0.3375.
            float alpha = params.alpha * unavailMult;

            itemView.setScaleX(params.scale);
            itemView.setScaleY(params.scale);
            itemView.setAlpha(alpha);
            itemView.setTranslationX(translationPx);
            itemView.setElevation(params.elevation);
        }
    }
}
