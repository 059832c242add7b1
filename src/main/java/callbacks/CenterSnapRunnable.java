package callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import home.HomeFragment;

/**
 * Posted when the home carousel stops scrolling: scrolls the card nearest the carousel centre onto
 * the centre. kind is the dispatch kind the home screen passes (6).
 */
public final class CenterSnapRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final int kind;
    public final HomeFragment fragment;

    public CenterSnapRunnable(RecyclerView recyclerView, int kind, HomeFragment fragment) {
        this.recyclerView = recyclerView;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A fragment without its view no longer owns this carousel.
        if (!fragment.isAdded() || recyclerView.getChildCount() == 0) {
            return;
        }
        int center = recyclerView.getWidth() / 2;
        View nearest = null;
        int nearestDx = 0;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int dx = (child.getLeft() + child.getRight()) / 2 - center;
            if (nearest == null || Math.abs(dx) < Math.abs(nearestDx)) {
                nearest = child;
                nearestDx = dx;
            }
        }
        if (nearestDx != 0) {
            recyclerView.smoothScrollBy(nearestDx, 0);
        }
    }
}
