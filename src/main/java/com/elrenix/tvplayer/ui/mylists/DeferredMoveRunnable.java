package com.elrenix.tvplayer.ui.mylists;

/**
 * Runnable that calls moveCardInternal on the activity with the target
 * index reduced by one.
 */
public final class DeferredMoveRunnable implements Runnable {

    public final MyListsActivity activity;
    public final int from;
    public final int to;

    public DeferredMoveRunnable(MyListsActivity activity, int from, int to) {
        this.activity = activity;
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        // The target is shifted down by one at run time; from 2, to 5 calls moveCardInternal(2,
        // 4).
        activity.moveCardInternal(from, to - 1);
    }
}
