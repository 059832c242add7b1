/*
 * Linear layout manager that reports it cannot scroll vertically and consumes any vertical scroll
 * request with zero movement. When a focus search fails in the up or down direction, it returns
 * the focused view so focus stays put. Left and right failures use the default handling.
 */
package com.elrenix.tvplayer.ui.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


/**
 * Layout manager that never scrolls vertically and keeps focus on the current view
 * when an up or down focus search fails.
 */
public final class LiveTvFragment$setupChannelsList$3$1 extends LinearLayoutManager {
    public LiveTvFragment$setupChannelsList$3$1(int i) {
        // No Context is passed. The orientation comes from the caller, and layout order is not
        // reversed.
        super(null, i, false);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }

    @Override
    public final View onFocusSearchFailed(View view, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(view, "focused");
        Intrinsics.checkNotNullParameter(recycler, "recycler");
        Intrinsics.checkNotNullParameter(state, "state");
        if (focusDirection != View.FOCUS_UP && focusDirection != View.FOCUS_DOWN) {
            return super.onFocusSearchFailed(view, focusDirection, recycler, state);
        }
        return view;
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returning 0 tells RecyclerView that no distance was scrolled, so vertical drags and
        // requests leave the content where it is.
        return 0;
    }
}
