package com.elrenix.tvplayer.ui.mylists;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import m4.k_2;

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
        k_2.f("focused", focused);
        k_2.f("recycler", recycler);
        k_2.f("state", state);
        // Returning the focused view keeps focus on the current item at the grid's top or bottom
        // edge instead of letting it leave the grid.
        return (direction == 33 || direction == 130)
                ? focused
                : super.onFocusSearchFailed(focused, direction, recycler, state);
    }
}
