package com.elrenix.tvplayer.ui.mylists;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


/**
 * GridLayoutManager whose failed focus search for FOCUS_UP (33) and
 * FOCUS_DOWN (130) returns the focused view itself; other directions
 * use the default handling.
 */
public final class MyListsActivity$setupGrid$4 extends GridLayoutManager {
    public MyListsActivity$setupGrid$4(Context context, int i) {
        super(context, i);
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(focused, "focused");
        Intrinsics.checkNotNullParameter(recycler, "recycler");
        Intrinsics.checkNotNullParameter(state, "state");
        // Returning the focused view keeps focus on the current item at the grid's top or bottom
        // edge instead of letting it leave the grid.
        return (direction == 33 || direction == 130)
                ? focused
                : super.onFocusSearchFailed(focused, direction, recycler, state);
    }
}
