/*
 * Retry task for VodGridFragment. If the shared layoutFired flag is still false when it runs, it
 * applies the layout and updates the views itself, then scrolls to the selection when shouldScroll
 * is set.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;

public final class RetryLayoutRunnable implements Runnable {
    /**
     * Shared by reference with the code that posts this task, so setting it to true later is seen
     * here and makes the run do nothing.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef layoutFired;

    public final VodGridFragment owner;

    public final boolean shouldScroll;

    public RetryLayoutRunnable(kotlin.jvm.internal.Ref.BooleanRef layoutFired, VodGridFragment vodGridFragment, boolean shouldScroll) {
        this.layoutFired = layoutFired;
        this.owner = vodGridFragment;
        this.shouldScroll = shouldScroll;
    }

    @Override
    public final void run() {
        int companion = VodGridFragment.COMPANION;
        Intrinsics.checkNotNullParameter(this.layoutFired, "$layoutFired");
        VodGridFragment this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (!this.layoutFired.element) {
            this$0.applyLayout();
            this$0.updateViews();
            // Scrolling comes after applyLayout and updateViews, so it targets positions in the
            // updated layout.
            if (this.shouldScroll) {
                this$0.scrollToSelection();
            }
        }
    }
}
