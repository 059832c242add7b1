package app.vod.ui;

import android.view.ViewGroup;

/**
 * Runnable that PageLoadRunnable posts 2 s after it renders a page of VodRowViewFragment: lets the
 * category list's children take focus again (the row view's form of DelayedTask's non-zero kinds).
 */
public final class RowDelayedTask implements Runnable {

    public final int kind;
    public final VodRowViewFragment fragment;

    public RowDelayedTask(int kind, VodRowViewFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // FOCUS_AFTER_DESCENDANTS undoes the FOCUS_BLOCK_DESCENDANTS set while the page was submitted.
        fragment.categoryList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
}
