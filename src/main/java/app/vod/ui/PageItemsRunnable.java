/*
 * Applies a page of items to a VodRowViewFragment, but only if the captured row request still
 * passes isRowCurrent. For a non-empty page it picks the item whose id matches the previously
 * selected item, or the first item otherwise. That item becomes current, is bound to the detail
 * panel and selected in the adapter, and a DeferredScrollRunnable is posted to scroll to it. An
 * empty page resets the detail and hides the panel. onPageApplied follows either branch, and a
 * request that fails the check does nothing at all.
 */
package app.vod.ui;

import android.view.View;

import com.elrenix.tvplayer.data.models.VodItem;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PageItemsRunnable implements Runnable {
    public final RowAdapter adapter;
    public final VodRowViewFragment fragment;
    public final List pageItems;
    public final long requestId;
    public final VodItem selectedItem;
    public final View view;

    public PageItemsRunnable(List list, VodRowViewFragment vodRowViewFragment, View view, long j, RowAdapter rowAdapter, VodItem vodItem) {
        this.view = view;
        this.requestId = j;
        this.adapter = rowAdapter;
        this.fragment = vodRowViewFragment;
        this.selectedItem = vodItem;
        this.pageItems = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.view;
        long j = this.requestId;
        RowAdapter rowAdapter = this.adapter;
        int i = VodRowViewFragment.LAYOUT_ID;
        List list = this.pageItems;
        // Throws if the captured list is null.
        Intrinsics.checkNotNullParameter(list, "$pageItems");
        VodRowViewFragment vodRowViewFragment = this.fragment;
        Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
        // A request that fails the check is dropped entirely, onPageApplied included.
        if (VodRowViewFragment.isRowCurrent(view, vodRowViewFragment, j, rowAdapter)) {
            if (!list.isEmpty()) {
                vodRowViewFragment.clearPendingRows();
                Iterator it = list.iterator();
                int index = 0;
                // A linear search for the first item whose id equals the selected item's id. index
                // ends at -1 when nothing matches.
                while (true) {
                    if (!it.hasNext()) {
                        index = -1;
                        break;
                    }
                    String id = ((VodItem) it.next()).getId();
                    VodItem vodItem = this.selectedItem;
                    // areEqual handles null on both sides: with no selected item the target id is
                    // null, so an item with a null id would match.
                    if (Intrinsics.areEqual(id, vodItem != null ? vodItem.getId() : null)) {
                        break;
                    }
                    index++;
                }
                Integer valueOf = Integer.valueOf(index);
                // A miss (-1) falls back to 0. Example: ids a, b, c with b selected gives index 1;
                // with z selected it gives 0.
                if (valueOf.intValue() < 0) {
                    valueOf = null;
                }
                int intValue = valueOf != null ? valueOf.intValue() : 0;
                // The list is non-empty on this branch, so index 0 always exists.
                vodRowViewFragment.currentItem = (VodItem) list.get(intValue);
                vodRowViewFragment.bindDetail((VodItem) list.get(intValue));
                RowAdapter rowAdapter2 = vodRowViewFragment.rowAdapter;
                if (rowAdapter2 != null) {
                    rowAdapter2.selectItem(((VodItem) list.get(intValue)).getId());
                }
                View view2 = vodRowViewFragment.contentList;
                if (view2 != null) {
                    // The scroll is posted, not run directly, and it carries the captured view,
                    // request id and adapter along with the chosen index.
                    view2.post(new DeferredScrollRunnable(vodRowViewFragment, intValue, view, j, rowAdapter));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentList");
                    throw null;
                }
            } else {
                vodRowViewFragment.resetDetail();
                View view3 = vodRowViewFragment.detailPanel;
                if (view3 != null) {
                    // Visibility 4 is INVISIBLE, so the panel still takes up its layout space
                    // while hidden.
                    view3.setVisibility(4);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("detailPanel");
                    throw null;
                }
            }
            vodRowViewFragment.onPageApplied();
        }
    }
}
