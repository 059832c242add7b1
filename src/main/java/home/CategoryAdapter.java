/*
 * Shows category titles as text rows built in code and highlights the row at selectedIndex.
 * Callers assign categories and move the highlight through setSelectedIndex, which redraws only
 * the old and the new row. Each bind picks the focused or unfocused style by comparing its
 * position with selectedIndex. The rows never take focus, so the highlight is the only sign of
 * selection.
 */
package home;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptyList;

import com.elrenix.tvplayer.R;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount is 0 until a list is assigned; selectedIndex -1 means no row
     * is highlighted.
     */
    public List<CategoryItem> categories = EmptyList.INSTANCE;
    public int selectedIndex = -1;

    /**
     * Each of the two rows is refreshed only if its index is in range for the current list, so -1
     * or an index past a shrunken list is skipped; passing the same index again does nothing.
     */
    public final void setSelectedIndex(int index) {
        int old = this.selectedIndex;
        this.selectedIndex = index;
        if (old != index) {
            if (old >= 0 && old < this.categories.size()) {
                notifyItemChanged(old);
            }
            if (index >= 0 && index < this.categories.size()) {
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Height 36 and padding 10 and 5 are dp values turned into pixels with the screen density;
        // at density 2 the row is 72 px tall.
        float d = parent.getContext().getResources().getDisplayMetrics().density;
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(-1, (int) (36 * d)));
        int hPad = (int) (10 * d);
        int vPad = (int) (5 * d);
        textView.setPadding(hPad, vPad, hPad, vPad);
        textView.setTextSize(19f);
        textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        textView.setAllCaps(true);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
        // Gravity 16 centres the text vertically.
        textView.setGravity(16);
        return new CategoryViewHolder(textView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        String title = this.categories.get(position).title;

        TextView textView = categoryHolder.label;
        textView.setText(title);
        boolean isFocused = position == this.selectedIndex;

        if (isFocused) {
            // If the focused drawable cannot be applied, a plain colour background stands in, so
            // the selected row is still marked.
            try {
                textView.setBackgroundResource(R.drawable.hs_row_focused);
            } catch (Exception e) {
                textView.setBackgroundColor(-1513240);
            }
            textView.setTextColor(-16766876);
            textView.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
        } else {
            try {
                // The unfocused style falls back to a colour in the same way, with light text and
                // a shadow below it instead of above.
                textView.setBackgroundResource(R.drawable.hs_row_unfocused);
            } catch (Exception e2) {
                textView.setBackgroundColor(-12959664);
            }
            textView.setTextColor(-1);
            textView.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
        }
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public CategoryViewHolder(TextView textView) {
            super(textView);
            this.label = textView;
        }
    }
}
