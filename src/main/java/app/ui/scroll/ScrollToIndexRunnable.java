package app.ui.scroll;

import androidx.recyclerview.widget.RecyclerView;

import app.vod.ui.VodGridFragment;

/**
 * Posted runnable that scrolls a screen's list to {@code index}; {@code kind} names the screen and
 * list. Kind 5: the category sidebar of the VOD grid, after its categories have loaded.
 */
public final class ScrollToIndexRunnable implements Runnable {
    public final int index;
    public final int kind;
    public final Object target;

    public ScrollToIndexRunnable(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        VodGridFragment fragment = (VodGridFragment) this.target;
        RecyclerView categoryList = fragment.categoryList;
        categoryList.scrollToPosition(this.index);
    }
}
