/*
 * A Runnable posted by VodRowViewFragment whose behaviour is fixed by the kind given at
 * construction. The focus kind searches a snapshot of the adapter's current list and requests
 * focus on the view holder at the matching adapter position. It gives up silently when no named
 * row exists or the row is not laid out.
 */
package app.vod.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.EmptyList;

import com.elrenix.tvplayer.data.models.VodFileOption;

import java.util.List;

/**
 * Deferred list actions of [VodRowViewFragment]: kind 0 focuses the row whose id
 * is [query] (else the first named row); any other kind runs
 * [VodRowViewFragment.searchFor] with [query].
 */
public final class ListFocusRunnable implements Runnable {
    public final int kind;
    public final VodRowViewFragment fragment;
    public final String query;

    public ListFocusRunnable(VodRowViewFragment fragment, String query, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // A null adapter, or a null current list, is treated as an empty list, so no index
                // is found and nothing is focused.
                List<? extends VodFileOption> filesSnapshot = fragment.adapter != null
                ? fragment.adapter.getCurrentList()
        : null;
                if (filesSnapshot == null) filesSnapshot = EmptyList.INSTANCE;
                int idx = -1;
                int i_2 = 0;
                for (VodFileOption f : filesSnapshot) {
                    // An id match also needs a non-empty name, so a matching row with a blank name
                    // falls through to the first named row. Example: ids [a, b] with names ["", y]
                    // and query a give index 1.
                    if (Intrinsics.areEqual(f.getId(), query) && f.getName().length() > 0) {
                        idx = i_2;
                        break;
                    }
                    i_2++;
                }
                if (idx < 0) {
                    idx = -1;
                    int j = 0;
                    for (VodFileOption f2 : filesSnapshot) {
                        if (f2.getName().length() > 0) {
                            idx = j;
                            break;
                        }
                        j++;
                    }
                }
                if (idx >= 0) {
                    RecyclerView contentList = fragment.contentList;
                    if (contentList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentList");
                        throw null;
                    }
                    RecyclerView.ViewHolder holder =
                            contentList.findViewHolderForAdapterPosition(idx);
                    // No holder means the row is not laid out at that moment. The request is then
                    // dropped without a retry.
                    if (holder != null) {
                        View v = holder.itemView;
                        if (v != null) v.requestFocus();
                    }
                }
                break;
            }
            default: {
                fragment.searchFor(query);
                break;
            }
        }
    }
}
