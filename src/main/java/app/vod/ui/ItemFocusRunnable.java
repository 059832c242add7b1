/*
 * Deferred handler that opens a VOD item from the row-view fragment: series go to openSeries and
 * everything else goes to openMovie. Before opening, it fills in the content adapter's row height
 * from the list height if that height is still 0. When checkView is true, it aborts if the
 * fragment's current root view is no longer the view captured at creation, so a stale post after a
 * view rebuild does nothing.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.VodItem;

public final class ItemFocusRunnable implements Runnable {

    public final boolean checkView;

    public final VodRowViewFragment fragment;

    public final View view;

    public final VodItem vodItem;

    public ItemFocusRunnable(boolean z, VodRowViewFragment vodRowViewFragment, View view, VodItem vodItem) {
        this.checkView = z;
        this.fragment = vodRowViewFragment;
        this.view = view;
        this.vodItem = vodItem;
    }

    @Override
    public final void run() {
        int i = VodRowViewFragment.ROW_LOAD_TOKEN;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
        View view = this.view;
        Intrinsics.checkNotNullParameter(view, "$view");
        VodItem vodItem = this.vodItem;
        Intrinsics.checkNotNullParameter(vodItem, "$vodItem");
        if (this.checkView && vodRowViewFragment.getView() != view) {
            return;
        }
        RowAdapter rowAdapter = vodRowViewFragment.contentAdapter;
        // The row height is filled in once, as list height divided by the column count. Example:
        // 900 px over 3 columns gives 300. If the list is not laid out yet (height 0), the value
        // stays 0 and a later run can fill it.
        if (rowAdapter == null || rowAdapter.rowHeight == 0) {
            RecyclerView recyclerView = vodRowViewFragment.contentList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            int height = recyclerView.getHeight();
            if (height > 0) {
                RowAdapter rowAdapter2 = vodRowViewFragment.contentAdapter;
                if (rowAdapter2 != null) {
                    rowAdapter2.rowHeight = height / vodRowViewFragment.getColumns();
                }
            }
        }
        if (vodItem.isSeries()) {
            vodRowViewFragment.openSeries(vodItem);
        } else {
            vodRowViewFragment.openMovie(vodItem);
        }
    }
}
