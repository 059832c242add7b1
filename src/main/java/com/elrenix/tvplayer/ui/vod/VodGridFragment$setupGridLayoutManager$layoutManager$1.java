/*
 * Five-column grid layout manager tied to its VodGridFragment. Every focus search first checks the
 * fragment's focusLocked flag. Up or down moves that find no target leave focus where it is.
 */
package com.elrenix.tvplayer.ui.vod;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.vod.ui.VodGridFragment;

/**
 * GridLayoutManager that keeps vertical focus inside the grid and holds
 * focus in place while the fragment locks it.
 */
public final class VodGridFragment$setupGridLayoutManager$layoutManager$1 extends GridLayoutManager {
    public final VodGridFragment fragment;

    public VodGridFragment$setupGridLayoutManager$layoutManager$1(VodGridFragment fragment) {
        // The span count of 5 sets the number of columns in the grid.
        super(null, 5);
        this.fragment = fragment;
    }

    @Override
    public final View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(focused, "focused");
        Intrinsics.checkNotNullParameter(recycler, "recycler");
        Intrinsics.checkNotNullParameter(state, "state");
        // This runs only after the normal search finds no next view, for example when pressing
        // down on the last row. Returning focused keeps focus inside the grid vertically, while
        // left and right failures use the default.
        return direction == 33 || direction == 130 ? focused : super.onFocusSearchFailed(focused, direction, recycler, state);
    }

    @Override
    public final View onInterceptFocusSearch(View focused, int direction) {
        Intrinsics.checkNotNullParameter(focused, "focused");

        // The check runs before the normal search, so while focusLocked is true every direction,
        // not just vertical, returns the current view.
        return this.fragment.focusLocked ? focused : super.onInterceptFocusSearch(focused, direction);
    }
}
