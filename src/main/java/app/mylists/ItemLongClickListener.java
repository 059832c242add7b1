/*
 * Turns a long press on a favorites card into a callback with the bound item and its adapter
 * position. The item is read from the view tag set during bind.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.FavoriteItem;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final FavoritesAdapter.FavoriteViewHolder holder;
    public final View itemView;
    public final kotlin.jvm.functions.Function2 callback;

    public ItemLongClickListener(FavoritesAdapter.FavoriteViewHolder holder, View itemView, kotlin.jvm.functions.Function2 callback) {
        this.holder = holder;
        this.itemView = itemView;
        this.callback = callback;
    }

    @Override
    public final boolean onLongClick(View view) {
        RecyclerView.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        View itemView = this.itemView;
        Intrinsics.checkNotNullParameter(itemView, "$itemView");
        kotlin.jvm.functions.Function2 callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$callback");
        // The position is read at press time, because the holder may have moved or been unbound
        // since it was created.
        int position = holder.getBindingAdapterPosition();
        Object tag = itemView.getTag();
        FavoriteItem item;
        if (!(tag instanceof FavoriteItem)) {
            item = null;
        } else {
            item = (FavoriteItem) tag;
        }

        boolean handled;
        // Both checks must pass. A position of -1 (no adapter position) or a missing tag returns
        // false and leaves the long press unconsumed; otherwise the callback runs and true is
        // returned.
        if (position != -1 && item != null) {
            callback.invoke(item, position);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
