/*
 * Stops a RecyclerView from scrolling by itself when a child asks to be brought on screen, for
 * example as focus moves. Both overloads return false and leave the scroll position unchanged.
 * Smooth scrolls started through smoothScrollToPosition use CenteringSmoothScroller instead, which
 * moves the target item's centre onto the centre of the list at a fixed speed. The caller chooses
 * the orientation, and the layout is never reversed.
 */
package com.elrenix.tvplayer.ui.home;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;


/**
 * LayoutManager that ignores child rectangle requests and centers the target item
 * when smooth-scrolling to a position.
 */
public final class CarouselLayoutManager extends LinearLayoutManager {

    /**
     * No Context is passed to the superclass. The orientation is LinearLayoutManager.HORIZONTAL or
     * VERTICAL, and layout order is not reversed.
     */
    public CarouselLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    @Override
    public final boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent,
                                                       @NonNull View child,
                                                       @NonNull Rect rect,
                                                       boolean immediate) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(rect, "rect");
        // Disable the child-requested auto-scroll.
        return false;
    }

    /**
     * This overload also receives the focused-child flag, but it ignores it just like the
     * four-argument overload. Returning false means no scroll happens.
     */
    @Override
    public final boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent,
                                                       @NonNull View child,
                                                       @NonNull Rect rect,
                                                       boolean immediate,
                                                       boolean focusedChildVisible) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(rect, "rect");
        return false;
    }

    @Override
    public final void smoothScrollToPosition(@NonNull RecyclerView recyclerView,
                                             @NonNull RecyclerView.State state,
                                             int position) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(state, "state");
        // Each request gets a new scroller. The position is an adapter index, and
        // startSmoothScroll replaces any smooth scroll already running.
        RecyclerView.SmoothScroller scroller = new CenteringSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public static final class CenteringSmoothScroller extends LinearSmoothScroller {
        public CenteringSmoothScroller(Context context) {
            super(context);
        }

        /**
         * snapPreference is ignored, so every target is centred rather than snapped to an edge.
         * For a box of 0..1000 and a view of 100..300 the result is 500 - 200 = 300, the distance
         * between the two centres. Integer division truncates odd sums.
         */
        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Center the item: boxCenter - viewCenter
            return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
        }

        /**
         * The value is milliseconds per pixel and is fixed regardless of screen density. Crossing
         * 1000 pixels therefore takes about 400 ms.
         */
        @Override
        public final float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
            Intrinsics.checkNotNullParameter(displayMetrics, "displayMetrics");
            return 0.4f;
        }
    }
}
