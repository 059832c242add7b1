/*
 * Shows VodCategory items as sidebar rows and keeps one highlighted row, whose position lives in
 * selectedIndex. A holder's select call moves that index and asks RecyclerView to rebind the old
 * and new rows with the "selection_state" payload. It then reports the chosen position and
 * category through onCategoryClick. That payload takes the light bind path, which only flips the
 * selected state; a full bind also writes the title and hides the count view. Submitted lists are
 * matched by category id, and a row counts as changed when its categories are not equal.
 */
package app.vod.ui;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.VodCategory;

import app.activation.ClickDispatcher3;
import app.playback.SidebarKeyListener;
import app.radio.RowFocusListener;

import java.util.List;

public final class CategoryAdapter extends androidx.recyclerview.widget.ListAdapter {

    /**
     * Receives the position and category from select on every call, including a repeat of the
     * current position.
     */
    public final kotlin.jvm.functions.Function2<Integer, VodCategory, kotlin.Unit> onCategoryClick;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onFocusLeave;

    /**
     * Starts at 0, so the first row is drawn selected before any select call; nothing checks it
     * against the list size.
     */
    public int selectedIndex = 0;
    public final java.util.Map placeholder;
    public final boolean cinematic;

    /**
     * Full bind: a row is selected exactly when its position equals selectedIndex, and both the
     * row and its title get that state so state-based drawables on either view follow it.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        VodCategory item = (VodCategory) getItem(i);
        java.util.Map emptyMap = placeholder;
        item.getId();
        emptyMap.getClass();

        boolean isSelected = i == selectedIndex;

        String title = item.getTitle();
        TextView textView = holder.title;
        textView.setText(title);
        holder.itemView.setSelected(isSelected);
        textView.setSelected(isSelected);
        // 8 is View.GONE, so the count view takes no space in any bound row.
        holder.count.setVisibility(8);
    }

    /**
     * Partial bind, used when RecyclerView passes payloads, such as after select's
     * notifyItemChanged calls.
     */
    @Override
    public final void onBindViewHolder(
            RecyclerView.ViewHolder viewHolder, int i, List payloads) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // Without the "selection_state" payload, including an empty payload list from a plain
        // change, the base method runs, and RecyclerView.Adapter forwards that to the full
        // two-argument bind.
        if (!payloads.contains("selection_state")) {
            super.onBindViewHolder(holder, i, payloads);
            return;
        }
        // Selection-only update: refresh the selected state without rebinding the row.
        boolean isSelected = i == selectedIndex;

        holder.itemView.setSelected(isSelected);
        holder.title.setSelected(isSelected);
    }

    public CategoryAdapter(
            kotlin.jvm.functions.Function2<? super Integer, ? super VodCategory, kotlin.Unit> onCategoryClick,
            kotlin.jvm.functions.Function0<kotlin.Unit> onFocusLeave,
            boolean cinematic) {
        // ListAdapter consults this callback to diff each newly submitted list against the current
        // one.
        super(new CategoryDiffCallback());
        this.onCategoryClick = (kotlin.jvm.functions.Function2<Integer, VodCategory, kotlin.Unit>) onCategoryClick;
        this.onFocusLeave = onFocusLeave;
        this.cinematic = cinematic;
        this.placeholder = a4.v_2.d;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate =
                androidx.media3.common.util.a_2.c(
                        "parent",
                        parent,
                        R.layout.item_category_sidebar,
                        parent,
                        false);

        Intrinsics.checkNotNull(inflate);
        return new CategoryViewHolder(inflate);
    }

    /**
     * Diff callback for category list updates.
     */
    public static final class CategoryDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {

        /**
         * Checks whether two items have the same data.
         */
        @Override
        public final boolean areContentsTheSame(Object oldObject, Object newObject) {
            VodCategory oldItem = (VodCategory) oldObject;
            VodCategory newItem = (VodCategory) newObject;

            return Intrinsics.areEqual(oldItem, newItem);
        }

        /**
         * Checks whether two objects represent the same category by comparing their ids.
         */
        @Override
        public final boolean areItemsTheSame(Object oldObject, Object newObject) {
            VodCategory oldItem = (VodCategory) oldObject;
            VodCategory newItem = (VodCategory) newObject;

            // Same id means the same row, so a category whose title changes is shown as a change
            // to that row rather than a removal and an insert.
            return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
        }
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public static final int VIEW_TYPE = 0;
        public final TextView title;
        public final TextView count;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.category_text);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.title = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.category_count);

            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.count = (TextView) findViewById2;
            CategoryAdapter categoryAdapter = CategoryAdapter.this;
            // Cinematic rows get a different background and a colour state list for the title,
            // chosen once when the holder is created.
            if (categoryAdapter.cinematic) {
                itemView.setBackgroundResource(R.drawable.category_item_background_cinematic);
                Context context = itemView.getContext();
                title.setTextColor(
                        ContextCompat.getColorStateList(context, R.color.category_text_selector_cinematic));
            }
            CategoryAdapter categoryAdapter2 = CategoryAdapter.this;
            // Listeners are attached once per holder here, not on each bind.
            itemView.setOnClickListener(new ClickDispatcher3(5, this));
            itemView.setOnFocusChangeListener(
                    new RowFocusListener(this, categoryAdapter2, 1));
            itemView.setOnKeyListener(new SidebarKeyListener(this, 3, categoryAdapter2));
        }

        public final void select(int index) {
            i5.a_2.a.a("CategorySidebar: Selecting category " + index);
            CategoryAdapter owner = CategoryAdapter.this;
            int oldSelection = owner.selectedIndex;
            owner.selectedIndex = index;
            // Example: with selectedIndex 2, select(5) rebinds rows 2 and 5 through the payload
            // path; a second select(5) notifies nothing but still calls onCategoryClick.
            if (oldSelection != index) {
                owner.notifyItemChanged(oldSelection, "selection_state");
                owner.notifyItemChanged(index, "selection_state");
            }
            Integer boxedIndex = index;
            // getItem fails for a position outside the current list, and by then selectedIndex and
            // the notifications have already changed.
            VodCategory category = (VodCategory) owner.getItem(index);
            Intrinsics.checkNotNullExpressionValue(category, "access$getItem(...)");
            owner.onCategoryClick.invoke(boxedIndex, category);
        }
    }
}
