package app.mylists;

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
        m4.k_2.f("this$0", holder);
        View itemView = this.itemView;
        m4.k_2.f("$itemView", itemView);
        kotlin.jvm.functions.Function2 callback = this.callback;
        m4.k_2.f("$callback", callback);
        // -1 means the holder has no current adapter position, for example while it is being
        // removed; such presses are not consumed.
        int position = holder.getBindingAdapterPosition();
        Object tag = itemView.getTag();
        FavoriteItem item;
        if (!(tag instanceof FavoriteItem)) {
            item = null;
        } else {
            item = (FavoriteItem) tag;
        }

        boolean handled;
        if (position != -1 && item != null) {
            callback.invoke(item, position);
            handled = true;
        } else {
            handled = false;
        }

        // Returning false leaves the long press to the view's default handling.
        return handled;
    }
}
