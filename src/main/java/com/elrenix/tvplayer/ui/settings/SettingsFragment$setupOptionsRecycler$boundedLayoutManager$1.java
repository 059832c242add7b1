/*
 * Linear layout manager whose focus interception keeps D-pad up and down from leaving the list. At
 * either end it returns the focused view itself.
 */
package com.elrenix.tvplayer.ui.settings;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * LinearLayoutManager that traps focus at top/bottom edges so D-pad
 * doesn't escape the options list.
 */
public final class SettingsFragment$setupOptionsRecycler$boundedLayoutManager$1 extends LinearLayoutManager {

    @Override
    public final View onInterceptFocusSearch(View focused, int direction) {
        Intrinsics.checkNotNullParameter(focused, "focused");
        int currentPos = this.getPosition(focused);
        // getPosition gives -1 when the focused view is not an adapter item, so the normal search
        // handles it.
        if (currentPos == -1) return super.onInterceptFocusSearch(focused, direction);
        // Direction 130 is View.FOCUS_DOWN and 33 is View.FOCUS_UP. For example, with 6 items,
        // down from position 5 returns the same view. Left and right are never held.
        if (direction == 130 && currentPos >= this.getItemCount() - 1) return focused;
        if (direction == 33 && currentPos <= 0) return focused;
        return super.onInterceptFocusSearch(focused, direction);
    }

    public SettingsFragment$setupOptionsRecycler$boundedLayoutManager$1(int orientation) {
        super(null, orientation, false);
    }
}
