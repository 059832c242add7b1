/*
 * Focuses the row at a given adapter position once that row exists. Kinds 0 and 1 target the
 * channel list, and any other kind targets the category list. ScrollToChannelRunnable posts it
 * with kind 0 after scrolling, so the row has been laid out by the time this runs.
 */
package app.livetv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class FocusRequestRunnable implements Runnable {
    public final int kind;
    public final int position;
    public final LiveTvFragment fragment;

    public FocusRequestRunnable(LiveTvFragment liveTvFragment, int position, int kind) {
        this.kind = kind;
        this.fragment = liveTvFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        View view;
        int kind = this.kind;
        int position = this.position;
        LiveTvFragment liveTvFragment = this.fragment;
        switch (kind) {
            default: {
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                RecyclerView recyclerView = liveTvFragment.categoriesRecycler;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriesRecycler");
                    throw null;
                }
                // findViewHolderForAdapterPosition returns null when the row is not laid out, for
                // example far off screen. The request is then dropped without a retry.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder == null) return;
                view = viewHolder.itemView;
                if (view == null) return;
                view.requestFocus();
                return;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                RecyclerView recyclerView = liveTvFragment.channelsRecycler;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // Same lookup as the category branch, but on the channel list.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder == null) return;
                view = viewHolder.itemView;
                if (view == null) return;
                view.requestFocus();
                return;
            }
            // Kind 1 leaves the switch and runs the same channel-list focus as kind 0 below.
            case 1: 
        }
        Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
        RecyclerView recyclerView = liveTvFragment.channelsRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
            throw null;
        }
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder == null) return;
        view = viewHolder.itemView;
        if (view == null) return;
        view.requestFocus();
    }
}
