/*
 * Reacts to a Boolean emitted to a VodRowViewFragment by showing its empty state, but only when
 * all of these hold: no rows are loading, no loads are pending, isLoading is false, the retry
 * button is not yet visible, the value is true, and an adapter exists with zero items.
 */
package app.vod.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyStateObserver extends Lambda implements Function1 {
    public final VodRowViewFragment fragment;

    public EmptyStateObserver(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        // While any loading is in progress the check is skipped, so an adapter that is empty
        // mid-load does not trigger the empty state.
        if (!vodRowViewFragment.loadingRows && !vodRowViewFragment.pendingLoads && !vodRowViewFragment.isLoading()) {
            View view = vodRowViewFragment.emptyRetryButton;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyRetryButton");
                throw null;
            }
            // Visibility 0 is VISIBLE. A retry button that is already shown stops a repeat call to
            // showEmptyState.
            if (view.getVisibility() != 0) {
                // A null emission throws here; it is not read as false.
                Intrinsics.checkNotNull(bool);
                if (bool.booleanValue()) {
                    RowAdapter rowAdapter = vodRowViewFragment.rowAdapter;
                    // A null adapter is not treated as empty, so nothing is shown before an
                    // adapter is assigned.
                    if (rowAdapter != null && rowAdapter.getItemCount() == 0) {
                        vodRowViewFragment.showEmptyState();
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
