/*
 * Click handler shared by two category sidebars, chosen by kind. Kind 0 serves the live TV
 * CategoryAdapter, and any other kind serves the category adapter in the mylists package. Both
 * paths read the row's current binding position, move the adapter's selection there and then pass
 * the row's category to a callback.
 */
package app.livetv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.mylists.SidebarCategory;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The category bound to the row. For kind 0, CategoryAdapter builds a new listener on each
     * bind, so this matches the row's current item.
     */
    public final Object payload;
    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder holder;

    public ItemClickListener(RecyclerView.ViewHolder holder, RecyclerView.Adapter owner, Object payload, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Object object = this.payload;
        RecyclerView.Adapter adapter = this.owner;
        RecyclerView.ViewHolder viewHolder = this.holder;
        switch (this.kind) {
            default: {
                com.elrenix.tvplayer.ui.mylists.CategoryAdapter.CategoryViewHolder categoryViewHolder = (com.elrenix.tvplayer.ui.mylists.CategoryAdapter.CategoryViewHolder) viewHolder;
                com.elrenix.tvplayer.ui.mylists.CategoryAdapter categoryAdapter = (com.elrenix.tvplayer.ui.mylists.CategoryAdapter) adapter;
                SidebarCategory sidebarCategory = (SidebarCategory) object;
                Intrinsics.checkNotNullParameter(categoryViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(categoryAdapter, "this$1");
                Intrinsics.checkNotNullParameter(sidebarCategory, "$category");
                int position = categoryViewHolder.getBindingAdapterPosition();
                // -1 means the holder is not bound to a position, such as while its row is being
                // removed, so the click is ignored.
                if (position == -1) return;
                categoryAdapter.setSelectedIndex(position);
                categoryViewHolder.onCategorySelected.invoke(sidebarCategory);
                return;
            }
            // Kind 0 leaves the switch and runs the live TV path below.
            case 0:
        }
        CategoryAdapter.CategoryViewHolder categoryViewHolder = (CategoryAdapter.CategoryViewHolder) viewHolder;
        CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
        LiveCategory liveCategory = (LiveCategory) object;
        Intrinsics.checkNotNullParameter(categoryViewHolder, "$holder");
        Intrinsics.checkNotNullParameter(categoryAdapter, "this$0");
        // The position is read at click time rather than stored, so it stays correct after items
        // above the row are inserted or removed.
        int position = categoryViewHolder.getBindingAdapterPosition();
        if (position == -1) return;
        // Selection moves before the callback, so the callback runs with the new highlight already
        // set.
        categoryAdapter.updateSelection(position);
        Intrinsics.checkNotNull(liveCategory);
        Integer boxedPosition = position;
        categoryAdapter.onCategoryClick.invoke(liveCategory, boxedPosition);
    }
}
