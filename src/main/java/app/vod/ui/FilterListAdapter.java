/*
 * Lists PickingItem rows. A background marks the selected item, and a lower alpha dims disabled
 * ones. Clicks and D-pad keys go to the callbacks given to the constructor. Every bind builds a
 * fresh click listener and DpadKeyListener for that row's item, with first-row and last-row flags
 * so that UP is consumed at the top and DOWN at the bottom. scrollToCurrent moves the list to the
 * first selected item and posts a follow-up task for that position. Submitted lists are matched by
 * item id and compared by equality.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.R;

import app.detail.ItemClickListener;
import home.PostedFocusTask;

import java.util.Iterator;
import java.util.List;

public final class FilterListAdapter extends androidx.recyclerview.widget.ListAdapter {

    /**
     * Called with the row's item; the key path only calls it for enabled items.
     */
    public final kotlin.jvm.functions.Function1<PickingItem, kotlin.Unit> onItemClick;
    public final boolean cinematic;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onLeft;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onRight;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onUp;

    public FilterListAdapter(
            kotlin.jvm.functions.Function1<? super PickingItem, kotlin.Unit> onItemClick,
            kotlin.jvm.functions.Function0<kotlin.Unit> onLeft,
            kotlin.jvm.functions.Function0<kotlin.Unit> onRight,
            kotlin.jvm.functions.Function0<kotlin.Unit> onUp,
            boolean cinematic) {
        super(new FilterDiffCallback());
        this.onItemClick = (kotlin.jvm.functions.Function1<PickingItem, kotlin.Unit>) onItemClick;
        this.onLeft = onLeft;
        this.onRight = onRight;
        this.onUp = onUp;
        this.cinematic = cinematic;
    }

    public static final class FilterDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {

        /**
         * Checks whether two items have the same data.
         */
        @Override
        public final boolean areContentsTheSame(Object oldObject, Object newObject) {
            PickingItem oldItem = (PickingItem) oldObject;
            PickingItem newItem = (PickingItem) newObject;

            return Intrinsics.areEqual(oldItem, newItem);
        }

        /**
         * Checks whether two objects represent the same item by comparing their ids.
         */
        @Override
        public final boolean areItemsTheSame(Object oldObject, Object newObject) {
            PickingItem oldItem = (PickingItem) oldObject;
            PickingItem newItem = (PickingItem) newObject;

            return Intrinsics.areEqual(oldItem.id, newItem.id);
        }
    }

    /**
     * Walks the current list for the first item with isSelected; any later selected items are
     * ignored.
     */
    public final void scrollToCurrent(RecyclerView recyclerView) {
        List<PickingItem> currentList = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        Iterator<PickingItem> iterator = currentList.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                // Example: for [A, B selected, C] the loop stops with index 1; with no selected
                // item it sets -1.
                index = -1;
                break;
            }
            if (((PickingItem) iterator.next()).isSelected) {
                break;
            }
            index = index + 1;
        }
        // With an empty list or no selection, the list stays where it is.
        if (index >= 0) {
            recyclerView.scrollToPosition(index);
            // Posted to the RecyclerView's queue instead of run at once, so it runs after this
            // call returns.
            recyclerView.post(new PostedFocusTask(index, 2, recyclerView));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FilterViewHolder holder = (FilterViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        PickingItem item = (PickingItem) getItem(i);
        // Example: in a three-row list, row 0 gets consumeUp and row 2 gets consumeDown; a single
        // row gets both.
        boolean isFirstItem = i == 0;
        boolean isLastItem = i == getItemCount() - 1;
        Intrinsics.checkNotNull(item);
        kotlin.jvm.functions.Function0<kotlin.Unit> onLeft = this.onLeft;
        kotlin.jvm.functions.Function0<kotlin.Unit> onRight = this.onRight;
        kotlin.jvm.functions.Function0<kotlin.Unit> onUp = this.onUp;
        kotlin.jvm.functions.Function1<PickingItem, kotlin.Unit> onItemClick = this.onItemClick;
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        TextView label = holder.label;
        label.setText(item.displayText);
        // The row view is never marked selected; selection shows only through the label background
        // below.
        holder.itemView.setSelected(false);
        boolean isSelected = item.isSelected;
        boolean cinematic = holder.cinematic;
        // Selected items use the filter_item_selected_inactive background and the others use the
        // picking row background, each with a cinematic variant.
        if (isSelected) {
            label.setBackgroundResource(cinematic ? R.drawable.filter_item_selected_inactive_cinematic
                    : R.drawable.filter_item_selected_inactive);
        } else {
            label.setBackgroundResource(cinematic ? R.drawable.picking_row_background_cinematic
                    : R.drawable.picking_row_background);
        }
        // Disabled items are dimmed but stay focusable.
        if (item.isEnabled) {
            label.setAlpha(1.0f);
            holder.itemView.setFocusable(true);
            holder.itemView.setFocusableInTouchMode(true);
        } else {
            // Disabled rows drop to 35% opacity; both branches set the same focus flags, so only
            // alpha differs.
            label.setAlpha(0.35f);
            holder.itemView.setFocusable(true);
            holder.itemView.setFocusableInTouchMode(true);
        }
        // Both listeners are recreated on each bind, so a reused holder always acts on the item
        // now at its position.
        holder.itemView.setOnClickListener(new ItemClickListener(item, onItemClick));
        holder.itemView.setOnKeyListener(
                new DpadKeyListener(item, onLeft, onRight, onUp, onItemClick, isFirstItem, isLastItem));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate =
                androidx.media3.common.util.a_2.c(
                        "parent",
                        parent,
                        R.layout.item_picking_row,
                        parent,
                        false);

        Intrinsics.checkNotNull(inflate);
        return new FilterViewHolder(inflate, cinematic);
    }

    /**
     * Static nested holder, so the cinematic flag is passed in instead of being read from the
     * adapter.
     */
    public static final class FilterViewHolder extends RecyclerView.ViewHolder {

        public static final int VIEW_TYPE = 0;
        public final TextView label;
        public final boolean cinematic;

        public FilterViewHolder(View itemView, boolean cinematic) {
            super(itemView);
            this.cinematic = cinematic;
            View findViewById = itemView.findViewById(R.id.row_text);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.label = (TextView) findViewById;
        }
    }
}
