/*
 * A grid layout manager that overrides only the failed-focus-search case; all other focus and
 * layout behavior is GridLayoutManager's own.
 */
package com.elrenix.tvplayer.ui.suggestions

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Keeps focus on the current item when up/down navigation finds no target
class FocusAwareGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun onFocusSearchFailed(
        focused: View,
        direction: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): View? {
        val isVertical = direction == View.FOCUS_UP || direction == View.FOCUS_DOWN
        // Returning the focused view itself keeps focus where it is, while left and right still
        // get the default handling.
        return if (isVertical) focused else super.onFocusSearchFailed(focused, direction, recycler, state)
    }
}
