/*
 * Runnable that performs one of three deferred actions on the row-view fragment, chosen by the
 * code given at construction. Code 0 loads content only when focus is pending, no requests are
 * outstanding and loading is not suppressed. Code 1 jumps the content list to the top and then
 * posts a second runnable to focus its first item. Any other code moves focus to the view-toggle
 * container.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FragmentActionRunnable implements Runnable {

    public final int action;

    public final VodRowViewFragment fragment;

    public FragmentActionRunnable(int i, VodRowViewFragment vodRowViewFragment) {
        this.action = i;
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final void run() {
        int i = this.action;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        switch (i) {
            case 0: {
                int i2 = VodRowViewFragment.ROW_LOAD_TOKEN;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                // All three conditions must hold; otherwise the load is skipped and nothing here
                // retries it.
                if (vodRowViewFragment.hasPendingFocus && vodRowViewFragment.pendingRequests == 0 && !vodRowViewFragment.suppressed) {
                    VodRowViewFragment.loadContent$default(vodRowViewFragment, false, false, null, 7);
                }
                return;
            }
            case 1: {
                int i3 = VodRowViewFragment.ROW_LOAD_TOKEN;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                RecyclerView recyclerView = vodRowViewFragment.contentList;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentList");
                    throw null;
                }
                recyclerView.scrollToPosition(0);
                View view = vodRowViewFragment.contentList;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentList");
                    throw null;
                }
                // Focusing is posted separately because position 0 may only have a bound holder
                // after the scroll is laid out. RowFocusRunnable2 with code 1 looks up that
                // holder.
                view.post(new RowFocusRunnable2(1, vodRowViewFragment));
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                View view2 = vodRowViewFragment.viewToggleContainer;
                if (view2 != null) {
                    view2.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewToggleContainer");
                    throw null;
                }
            }
        }
    }
}
