/*
 * Shows alphabet items in a RecyclerView and marks one position as selected. setSelectedPosition
 * refreshes only the old and new rows with a "selection" payload. While attached, that refresh is
 * posted to the list as a SelectionRefreshTask; otherwise it runs at once. The payload bind only
 * recolours and reselects a row, while a full bind also sets text, sizing and listeners. The
 * attach and detach callbacks keep the recyclerView reference used to choose between the two
 * paths.
 */
package karaoke;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.theme.ThemeColors;
import app.detail.FocusChangeHandler;
import app.function.BinaryFunction;
import kotlin.Unit;
import beldatix.ClickDispatcher;

import com.elrenix.tvplayer.R;

import java.util.List;

// ================================================================
// KaraokeAlphabetAdapter — list of alphabet items with a single
// selected position; optional large text and cinematic background.
// ================================================================
public final class KaraokeAlphabetAdapter extends ListAdapter {
    public final BinaryFunction<AlphabetItem, Integer, Unit> onItemClick;
    /**
     * When set, rows get 16sp text and 5dp vertical padding, and applySelection keeps them white
     * with a shadow whatever their focus or selection.
     */
    public final boolean useLargeText;
    /**
     * When set, each new row gets the cinematic selector background at creation time.
     */
    public final boolean cinematic;

    // Position of the selected item
    public int selectedPosition = 0;
    public RecyclerView recyclerView;

    public KaraokeAlphabetAdapter(
            BinaryFunction<AlphabetItem, Integer, Unit> onItemClick,
            boolean useLargeText,
            boolean cinematic) {
        super(new AlphabetDiffCallback());
        this.onItemClick = onItemClick;
        this.useLargeText = useLargeText;
        this.cinematic = cinematic;
    }

    /**
     * Setting the current position again notifies nothing. Moving from 2 to 5 refreshes rows 2 and
     * 5. A value outside 0 until getItemCount(), such as -1, is stored but not notified.
     */
    public void setSelectedPosition(int position) {
        if (this.selectedPosition == position) {
            return;
        }
        int old = this.selectedPosition;
        this.selectedPosition = position;
        
        RecyclerView rv = this.recyclerView;
        if (rv != null) {
            // Posting defers the notifications to a later message on the list's thread, outside
            // whatever callback is running now.
            rv.post(new SelectionRefreshTask(old, this, position));
        } else {
            if (old >= 0 && old < getItemCount()) {
                notifyItemChanged(old, "selection");
            }
            if (position >= 0 && position < getItemCount()) {
                notifyItemChanged(position, "selection");
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * large and selected are copied from the adapter on each bind and read by applySelection.
     */
    public static final class LetterViewHolder extends RecyclerView.ViewHolder {
        public final TextView letterView;
        public boolean large;
        public boolean selected;

        public LetterViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.alphabet_letter);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.letterView = (TextView) findViewById;
        }

        /**
         * Large text is always white (-1) with an opaque black (-16777216) shadow. Otherwise the
         * text is white when focused or selected, and the theme's secondary text colour when
         * neither.
         */
        public final void applySelection(boolean hasFocus, boolean selected) {
            int WHITE;
            if (this.large) {
                this.letterView.setTextColor(-1);
                this.letterView.setShadowLayer(2.0F, 1.0F, 1.0F, -16777216);
                return;
            }
            View view = this.itemView;
            Context ctx = view.getContext();
            TextView textView = this.letterView;
            if (hasFocus || selected) {
                WHITE = -1;
            } else {
                Object colors = ThemeColors.INSTANCE;
                WHITE = ThemeColors.ColorResolver.resolve(ctx, R.color.text_secondary);
            }
            textView.setTextColor(WHITE);
        }
    }

    /**
     * Matches rows by id so moves and updates are tracked, and redraws a matched row only when the
     * full item differs.
     */
    public static final class AlphabetDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            AlphabetItem oldItemObj = (AlphabetItem) oldItem;
            AlphabetItem newItemObj = (AlphabetItem) newItem;
            return Intrinsics.areEqual(oldItemObj, newItemObj);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            AlphabetItem old = (AlphabetItem) oldItem;
            AlphabetItem new_2 = (AlphabetItem) newItem;
            return Intrinsics.areEqual(old.id, new_2.id);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = androidx.media3.common.util.a_2.c("parent", parent, R.layout.item_karaoke_alphabet, parent, false);
        if (this.cinematic) {
            view.setBackgroundResource(R.drawable.karaoke_alphabet_item_selector_cinematic);
        }
        Intrinsics.checkNotNull(view);
        return new LetterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LetterViewHolder holder = (LetterViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        AlphabetItem item = (AlphabetItem) getItem(position);
        
        holder.large = this.useLargeText;
        
        Intrinsics.checkNotNull(item);
        
        // Selection is derived from the position on every bind, so a recycled holder never keeps a
        // stale selected flag.
        boolean isSelected = position == this.selectedPosition;

        holder.letterView.setText(item.display);
        
        holder.selected = isSelected;
        holder.itemView.setSelected(isSelected);

        if (holder.large) {
            holder.letterView.setTextSize(16.0F);
            TextView textView = holder.letterView;
            // The vertical padding is 5dp converted to pixels; at density 2.0 that is 10px top and
            // bottom, with left and right kept.
            textView.setPadding(
                    textView.getPaddingLeft(),
                    (int) (5 * holder.itemView.getResources().getDisplayMetrics().density),
                    textView.getPaddingRight(),
                    (int) (5 * holder.itemView.getResources().getDisplayMetrics().density));
            
            View itemView = holder.itemView;
            ViewGroup vg = (itemView instanceof ViewGroup) ? (ViewGroup) itemView : null;
            if (vg != null) {
                // Clears the row container's own padding so only the text view's padding sets the
                // height.
                vg.setPadding(0, 0, 0, 0);
            }
        }

        boolean hasFocus = holder.itemView.hasFocus();
        holder.applySelection(hasFocus, isSelected);

        holder.itemView.setOnClickListener(new ClickDispatcher(holder, 1, this));
        
        holder.itemView.setOnFocusChangeListener(new FocusChangeHandler(2, holder));

        // After the listeners are attached, a row counts as selected in the view when it is
        // focused or is the selected position, and is coloured to match.
        hasFocus = holder.itemView.hasFocus();
        holder.itemView.setSelected(hasFocus || holder.selected);
        holder.applySelection(hasFocus, holder.selected);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        LetterViewHolder holder = (LetterViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // The selection payload passes false for focus, so in normal size the colour follows
        // selection alone, and the text and listeners are left untouched.
        if (payloads.contains("selection")) {
            boolean isSelected = (position == this.selectedPosition);
            holder.selected = isSelected;
            holder.itemView.setSelected(isSelected);
            holder.applySelection(false, isSelected);
            return;
        }
        // Any other payload falls through to the full bind.
        super.onBindViewHolder(holder, position, payloads);
    }
}
