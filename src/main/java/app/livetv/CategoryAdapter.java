/*
 * Shows live TV categories in a RecyclerView list. Each row gets a name, an icon and a count line,
 * and its colours depend on whether it is the selected row, the focused row or neither. A click
 * goes through ItemClickListener, which calls updateSelection and then onCategoryClick with the
 * category and its position. updateSelection rebinds the old and new selected rows, so
 * onBindViewHolder restyles them. The cinematic flag is fixed at construction and passed to each
 * view holder, where it picks the row background and the accent colour.
 */
package app.livetv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import app.function.BinaryFunction;
import home.FocusChangeListener;
import app.theme.ThemeColors;

import com.elrenix.tvplayer.R;

public final class CategoryAdapter extends ListAdapter {
    /**
     * When true, rows get the cinematic selector background and the cin_accent colour instead of
     * showbox_blue.
     */
    public final boolean cinematic;
    /**
     * Called by the row click listener after the selection has moved, with the clicked category
     * and its adapter position.
     */
    public final kotlin.jvm.functions.Function2<LiveCategory, Integer, Unit> onCategoryClick;
    public final kotlin.jvm.functions.Function2<LiveCategory, Integer, Unit> onCategoryFocused;
    /**
     * Adapter position of the highlighted row. The value -1 means no row is highlighted, and it is
     * also the starting value.
     */
    public int selectedPosition;

    public CategoryAdapter(CategoryFocusListener categoryFocusListener, CategoryClickListener categoryClickListener, boolean cinematic) {
        super(new CategoryDiffCallback());
        Intrinsics.checkNotNullParameter(categoryFocusListener, "onCategoryFocused");
        this.onCategoryFocused = categoryFocusListener;
        this.onCategoryClick = categoryClickListener;
        this.cinematic = cinematic;
        this.selectedPosition = -1;
    }

    /**
     * Moves the highlight and rebinds only the affected rows. Going from 2 to 5 rebinds rows 2 and
     * 5, going from -1 to 5 rebinds only row 5, and going to -1 only clears the old row.
     */
    public final void updateSelection(int position) {
        int previous = this.selectedPosition;
        this.selectedPosition = position;
        if (previous != -1) {
            this.notifyItemChanged(previous);
        }
        if (position == -1) return;
        this.notifyItemChanged(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(categoryViewHolder, "holder");
        LiveCategory liveCategory = (LiveCategory) this.getItem(position);
        Intrinsics.checkNotNull(liveCategory);
        // Selection is kept by position, so after the list changes the highlight stays on the same
        // index rather than on the same category.
        boolean selected = position == this.selectedPosition;
        TextView textView = categoryViewHolder.nameView;
        textView.setText(liveCategory.categoryName);
        TextView textView2 = categoryViewHolder.countView;
        // A count of -2 marks the search entry, which shows a fixed subtitle instead of a number.
        // Any other negative count hides the line (GONE, 8), and zero or more shows text such as
        // "12 channels".
        if (liveCategory.channelCount == -2) {
            textView2.setVisibility(0);
            textView2.setText(categoryViewHolder.itemView.getContext().getString(R.string.live_search_category_subtitle));
        } else if (liveCategory.channelCount < 0) {
            textView2.setVisibility(8);
        } else {
            textView2.setVisibility(0);
            textView2.setText(liveCategory.channelCount + " channels");
        }
        ImageView imageView = categoryViewHolder.icon;
        imageView.setImageResource(liveCategory.iconResId);
        View view = categoryViewHolder.itemView;
        // Rows are made focusable even in touch mode so that D-pad navigation can land on them.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setSelected(selected);
        view = categoryViewHolder.itemView;
        // Focus is read from the live view because a rebound row may already hold focus.
        // applyFocusStyle then ranks focus ahead of selection.
        boolean hasFocus = view.hasFocus();
        categoryViewHolder.applyFocusStyle(selected, hasFocus);
        // Listeners are set again on each bind because a recycled holder may now show a different
        // category.
        categoryViewHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(categoryViewHolder, this, liveCategory, 1));
        categoryViewHolder.itemView.setOnClickListener(new ItemClickListener(categoryViewHolder, this, liveCategory, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with attachToRoot false, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_category, viewGroup, false);
        boolean cinematic = this.cinematic;
        if (cinematic) {
            view.setBackgroundResource(R.drawable.live_category_item_selector_cinematic);
        }
        Intrinsics.checkNotNull(view);
        return new CategoryViewHolder(view, cinematic);
    }

    /**
     * Diffs by categoryId for identity and by equals for contents. A category whose id stays the
     * same but which no longer equals its old value is rebound in place rather than removed and
     * re-inserted.
     */
    public static final class CategoryDiffCallback
    extends DiffUtil.ItemCallback {
        @Override
        public final boolean areContentsTheSame(Object object, Object object2) {
            LiveCategory liveCategory = (LiveCategory) object;
            LiveCategory liveCategory2 = (LiveCategory) object2;
            return Intrinsics.areEqual(liveCategory, liveCategory2);
        }

        @Override
        public final boolean areItemsTheSame(Object object, Object object2) {
            LiveCategory liveCategory = (LiveCategory) object;
            LiveCategory liveCategory2 = (LiveCategory) object2;
            return Intrinsics.areEqual(liveCategory.categoryId, liveCategory2.categoryId);
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row, and restyles them for focus and
     * selection.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final boolean cinematic;
        public final ImageView icon;
        public final TextView nameView;
        public final TextView countView;
        public final ImageView arrow;

        public CategoryViewHolder(View view, boolean cinematic) {
            super(view);
            this.cinematic = cinematic;
            // Only verifies that the container exists in the layout.
            Intrinsics.checkNotNullExpressionValue(view.findViewById(R.id.category_item_container), "findViewById(...)");
            View iconView = view.findViewById(R.id.category_icon);
            Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(...)");
            icon = (ImageView) iconView;
            View nameTextView = view.findViewById(R.id.category_name);
            Intrinsics.checkNotNullExpressionValue(nameTextView, "findViewById(...)");
            nameView = (TextView) nameTextView;
            View countTextView = view.findViewById(R.id.category_count);
            Intrinsics.checkNotNullExpressionValue(countTextView, "findViewById(...)");
            countView = (TextView) countTextView;
            View arrowView = view.findViewById(R.id.category_arrow);
            Intrinsics.checkNotNullExpressionValue(arrowView, "findViewById(...)");
            arrow = (ImageView) arrowView;
        }

        /**
         * Focus wins over selection. A focused row is white (-1) on name, icon and arrow. A
         * selected but unfocused row uses the accent colour at full opacity. Any other row keeps
         * the accent tint but uses primary text and dims the icon to 0.5 and the arrow to 0.4
         * alpha.
         */
        public final void applyFocusStyle(boolean selected, boolean focused) {
            Context context = itemView.getContext();
            int accentRes = cinematic ? R.color.cin_accent : R.color.showbox_blue;
            int accent = ThemeColors.ColorLookup.getColor(context, accentRes);
            if (focused) {
                nameView.setTextColor(-1);
                countView.setTextColor(ThemeColors.ColorLookup.getColor(context, R.color.text_secondary));
                icon.setColorFilter(-1);
                icon.setAlpha(1.0f);
                arrow.setAlpha(1.0f);
                arrow.setColorFilter(-1);
            } else if (selected) {
                nameView.setTextColor(accent);
                countView.setTextColor(ThemeColors.ColorLookup.getColor(context, R.color.text_muted));
                icon.setColorFilter(accent);
                icon.setAlpha(1.0f);
                arrow.setAlpha(1.0f);
                arrow.setColorFilter(accent);
            } else {
                nameView.setTextColor(ThemeColors.ColorLookup.getColor(context, R.color.text_primary));
                countView.setTextColor(ThemeColors.ColorLookup.getColor(context, R.color.text_muted));
                icon.setColorFilter(accent);
                icon.setAlpha(0.5f);
                arrow.setAlpha(0.4f);
                arrow.setColorFilter(accent);
            }
        }
    }

}
