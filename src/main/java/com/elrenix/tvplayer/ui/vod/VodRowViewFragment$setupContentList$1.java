/*
 * Vertical list layout manager for a VodRowViewFragment that never scrolls vertically by itself.
 * Two flags read from the fragment on each focus search decide whether focus may move. focusLocked
 * holds focus in every direction, and verticalFocusLocked holds it only when an up or down search
 * has already found nothing.
 */
package com.elrenix.tvplayer.ui.vod;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.vod.ui.VodRowViewFragment;

/**
 * Subclassed LayoutManager with focus interception.
 */
public final class VodRowViewFragment$setupContentList$1 extends LinearLayoutManager {
    public final VodRowViewFragment owner;

    public VodRowViewFragment$setupContentList$1(VodRowViewFragment fragment) {
        // Orientation 1 is vertical, and the layout is not reversed.
        super(null, 1, false);
        this.owner = fragment;
    }

    @Override
    public final boolean canScrollVertically() {
        // Returning false reports the list as not vertically scrollable, so RecyclerView does not
        // scroll it vertically through this layout manager.
        return false;
    }

    @Override
    public final View onInterceptFocusSearch(View focused, int direction) {
        Intrinsics.checkNotNullParameter(focused, "focused");
        // Checked before normal searching, so a locked fragment keeps focus on the current view
        // for all four directions.
        return this.owner.focusLocked ? focused : super.onInterceptFocusSearch(focused, direction);
    }

    @Override
    public final View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(focused, "focused");
        Intrinsics.checkNotNullParameter(recycler, "recycler");
        Intrinsics.checkNotNullParameter(state, "state");
        // Only up (33) and down (130) searches that already failed are held, for example down from
        // the last row. Failed left and right searches keep the default behaviour.
        return this.owner.verticalFocusLocked && (direction == 130 || direction == 33) ? focused : super.onFocusSearchFailed(focused, direction, recycler, state);
    }
}
