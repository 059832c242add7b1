/*
 * Swaps a container's background as it gains or loses focus on a VodRowViewFragment. Variant 0
 * drives the filter container, and any other variant drives the sort container. On gaining focus
 * the container gets focusedBackground and, if the row adapter exists, onFocused is called on it.
 * On losing focus the container gets unfocusedBackground and the adapter is not notified.
 */
package app.vod.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    /**
     * 0 selects the filter container; every other value selects the sort container.
     */
    public final int variant;
    public final VodRowViewFragment fragment;

    public FocusHighlightListener(int i, VodRowViewFragment vodRowViewFragment) {
        this.variant = i;
        this.fragment = vodRowViewFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        int i = this.variant;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        switch (i) {
            case 0:
                int layoutId = VodRowViewFragment.LAYOUT_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                // z is the new focus state passed in by the framework: true means focus was
                // gained.
                if (z) {
                    View filterView = vodRowViewFragment.filterContainer;
                    if (filterView != null) {
                        filterView.setBackgroundResource(vodRowViewFragment.focusedBackground);
                        RowAdapter rowAdapter = vodRowViewFragment.rowAdapter;
                        // A missing adapter is skipped quietly, unlike a missing container, which
                        // throws.
                        if (rowAdapter != null) {
                            rowAdapter.onFocused();
                            return;
                        }
                        return;
                    }
                    // Reached only when the filter container is still unset at the moment focus
                    // arrives.
                    Intrinsics.throwUninitializedPropertyAccessException("filterContainer");
                    throw null;
                }
                View filterView2 = vodRowViewFragment.filterContainer;
                if (filterView2 != null) {
                    // Losing focus only changes the background; the adapter is left alone.
                    filterView2.setBackgroundResource(vodRowViewFragment.unfocusedBackground);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("filterContainer");
                    throw null;
                }
            // Same logic as case 0, with sortContainer in place of filterContainer.
            default:
                int layoutId2 = VodRowViewFragment.LAYOUT_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                if (z) {
                    View sortView = vodRowViewFragment.sortContainer;
                    if (sortView != null) {
                        sortView.setBackgroundResource(vodRowViewFragment.focusedBackground);
                        RowAdapter rowAdapter2 = vodRowViewFragment.rowAdapter;
                        if (rowAdapter2 != null) {
                            rowAdapter2.onFocused();
                            return;
                        }
                        return;
                    }
                    // Reached only when the sort container is still unset while gaining focus.
                    Intrinsics.throwUninitializedPropertyAccessException("sortContainer");
                    throw null;
                }
                View sortView2 = vodRowViewFragment.sortContainer;
                if (sortView2 != null) {
                    // As in case 0, losing focus does not notify the adapter.
                    sortView2.setBackgroundResource(vodRowViewFragment.unfocusedBackground);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sortContainer");
                    throw null;
                }
        }
    }
}
