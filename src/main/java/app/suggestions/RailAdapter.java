/*
 * Shows one suggestion rail per SuggestionBucket in buckets. Each RailViewHolder looks up its
 * title, reason and poster-grid views once. It gives its poster grid its own FavoritesAdapter,
 * wired to the click callback and to the pool shared by all rails. Binding copies a bucket's name,
 * reason, badge flag and items into the holder, so a recycled holder is fully reset for its new
 * bucket.
 */
package app.suggestions;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.FavoriteItem;

import app.mylists.FavoritesAdapter;

import java.util.List;

public final class RailAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list, so getItemCount is 0 and no rails appear until this field is given
     * a list.
     */
    public List<SuggestionBucket> buckets;
    /**
     * One pool is handed to every rail's poster grid, so poster views recycled by one rail can be
     * reused by another.
     */
    public final RecyclerView.RecycledViewPool sharedPool;
    public final kotlin.jvm.functions.Function1<FavoriteItem, kotlin.Unit> onItemClick;

    public static final class RailViewHolder extends RecyclerView.ViewHolder {
        
        public final FavoritesAdapter postersAdapter;
        public final TextView reasonView;
        public final TextView titleView;
        public final kotlin.jvm.functions.Function1<FavoriteItem, kotlin.Unit> onItemClick;

        /**
         * The callback is kept so that the poster adapter created below forwards each item click
         * to it.
         */
        public RailViewHolder(View view, RecyclerView.RecycledViewPool pool, kotlin.jvm.functions.Function1<? super FavoriteItem, kotlin.Unit> onItemClick) {
            super(view);
            Intrinsics.checkNotNullParameter(pool, "sharedPool");
            Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
            
            this.onItemClick = (kotlin.jvm.functions.Function1<FavoriteItem, kotlin.Unit>) onItemClick;

            View foundTitle = view.findViewById(R.id.rail_title);
            Intrinsics.checkNotNullExpressionValue(foundTitle, "findViewById(...)");
            titleView = (TextView) foundTitle;

            
            View foundReason = view.findViewById(R.id.rail_reason);
            Intrinsics.checkNotNullExpressionValue(foundReason, "findViewById(...)");
            reasonView = (TextView) foundReason;

            
            View foundPosters = view.findViewById(R.id.rail_posters);
            Intrinsics.checkNotNullExpressionValue(foundPosters, "findViewById(...)");
            // The posters view is cast to HorizontalGridView, a RecyclerView subclass. The layout
            // must declare rail_posters with that type, or the cast fails.
            RecyclerView recyclerView = (HorizontalGridView) foundPosters;

            FavoritesAdapter favoritesAdapter = new FavoritesAdapter(this.onItemClick, null, true, false, null, 58);
            postersAdapter = favoritesAdapter;
            recyclerView.setRecycledViewPool(pool);
            recyclerView.setAdapter(favoritesAdapter);
        }
    }

    public RailAdapter(ItemOpenHandler itemOpenHandler) {
        this.onItemClick = itemOpenHandler;
        this.buckets = kotlin.collections.CollectionsKt.emptyList();
        this.sharedPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public final int getItemCount() {
        return buckets.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RailViewHolder holder = (RailViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        SuggestionBucket bucket = buckets.get(i);
        Intrinsics.checkNotNullParameter(bucket, "bucket");

        holder.titleView.setText(bucket.bucketName);

        String strReason = bucket.reason;
        boolean blank = StringsKt.isBlank(strReason);
        TextView textView = holder.reasonView;
        // isBlank is true for an empty or whitespace-only reason, and such a reason hides the view
        // with GONE so it takes no space. The else branch must set VISIBLE again, because a
        // recycled holder may still be hidden from an earlier blank bucket.
        if (blank) {
            textView.setVisibility(8);
        } else {
            textView.setText(strReason);
            textView.setVisibility(0);
        }

        FavoritesAdapter favoritesAdapter = holder.postersAdapter;
        // Set on every bind for the same reason: the poster adapter belongs to the holder and
        // would otherwise keep the previous bucket's flag.
        favoritesAdapter.showForYouBadge = bucket.showForYouBadge;

        favoritesAdapter.submitList(bucket.items);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view comes from this helper with the item_suggestion_rail layout and the parent, and
        // it must not be null before the holder is built around it.
        View view = androidx.media3.common.util.a_2.c("parent", viewGroup, R.layout.item_suggestion_rail, viewGroup, false);
        Intrinsics.checkNotNull(view);
        return new RailViewHolder(view, sharedPool, onItemClick);
    }
}
