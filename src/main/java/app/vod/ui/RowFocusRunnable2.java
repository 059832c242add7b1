/*
 * Runnable with two actions on the row-view fragment, chosen by its code. Code 0 calls navigateTo
 * with the fixed key "deadline" and true. Any other code moves focus to the first item of the
 * content list; FragmentActionRunnable posts it this way after scrolling the list to the top.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;

public final class RowFocusRunnable2 implements Runnable {

    public final int action;

    public final VodRowViewFragment fragment;

    public RowFocusRunnable2(int i, VodRowViewFragment vodRowViewFragment) {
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
                vodRowViewFragment.navigateTo("deadline", true);
                return;
            }
            default: {
                int i2 = VodRowViewFragment.ROW_LOAD_TOKEN;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                RecyclerView recyclerView = vodRowViewFragment.contentList;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentList");
                    throw null;
                }
                // The holder is null when position 0 has no attached view, for example before
                // layout or when the list is empty. In that case focus stays where it was.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
                if (viewHolder != null) {
                    View view2 = viewHolder.itemView;
                    if (view2 != null) {
                        view2.requestFocus();
                    }
                }
                AppLog.INSTANCE.log("VodRowViewFragment: Navigated to list, focused first item");
                return;
            }
        }
    }
}
