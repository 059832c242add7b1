/*
 * Deferred focus fixes for the live TV screen, chosen by kind. Kind 0 puts focus on the favourite
 * button, kind 1 focuses the channel row at pendingFocusPosition, and kind 2 focuses the first
 * attached channel row. Any other kind clears the search field if that field still has focus. When
 * the pending row is not yet laid out, kind 1 posts a FocusRunnable of kind 2 after 50 ms.
 */
package app.livetv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class FocusRestoreRunnable implements Runnable {
    public final int kind;
    public final LiveTvFragment fragment;

    public FocusRestoreRunnable(LiveTvFragment liveTvFragment, int kind) {
        this.kind = kind;
        this.fragment = liveTvFragment;
    }

    @Override
    public final void run() {
        View view;
        int kind = this.kind;
        LiveTvFragment liveTvFragment = this.fragment;
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                // Does nothing unless the fragment is resumed, and skips requestFocus when the
                // button already holds focus.
                if (!liveTvFragment.isResumed()) return;
                view = liveTvFragment.btnFavoriteChannel;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnFavoriteChannel");
                    throw null;
                }
                if (view.hasFocus()) return;
                view = liveTvFragment.btnFavoriteChannel;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnFavoriteChannel");
                    throw null;
                }
                view.requestFocus();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                // A null view means the fragment's views are gone, so the step stops before
                // touching the search field.
                if (liveTvFragment.getView() == null) return;
                view = liveTvFragment.searchEditText;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                    throw null;
                }
                if (!view.hasFocus()) return;
                liveTvFragment.clearSearchField();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                ViewGroup viewGroup = liveTvFragment.channelsRecycler;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // Child 0 is the first attached row, not necessarily adapter position 0. An empty
                // list leaves nothing to focus.
                if ((view = viewGroup.getChildAt(0)) == null) return;
                view.requestFocus();
                return;
            }
            // Kind 1 falls out of the switch into the pending-position focus below.
            case 1: 
        }
        Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
        RecyclerView recyclerView = liveTvFragment.channelsRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
            throw null;
        }
        // pendingFocusPosition is read when the step runs, not when it was posted, so a later
        // change to it is honoured.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(liveTvFragment.pendingFocusPosition);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
            return;
        }
        // The holder is not laid out yet; retry shortly.
        view = liveTvFragment.channelsRecycler;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
            throw null;
        }
        FocusRunnable focusRunnable = new FocusRunnable(liveTvFragment, 2);
        view.postDelayed(focusRunnable, 50L);
    }
}
