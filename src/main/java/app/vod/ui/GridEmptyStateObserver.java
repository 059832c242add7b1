/*
 * Shows a VodGridFragment's empty state when the emitted Boolean is true, the retry button is not
 * already visible, and the grid adapter exists with zero items. Unlike EmptyStateObserver, it
 * checks no loading flags before deciding.
 */
package app.vod.ui;

import android.view.View;

import app.grid.VodGridAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GridEmptyStateObserver extends Lambda implements Function1 {
    public final VodGridFragment fragment;

    public GridEmptyStateObserver(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        VodGridFragment vodGridFragment = this.fragment;
        View view = vodGridFragment.emptyRetryButton;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyRetryButton");
            throw null;
        }
        // Visibility 0 is VISIBLE. A retry button that is already shown prevents calling
        // showEmptyState again.
        if (view.getVisibility() != 0) {
            // A null emission throws; it is not treated as false.
            Intrinsics.checkNotNull(bool);
            if (bool.booleanValue()) {
                VodGridAdapter vodGridAdapter = vodGridFragment.gridAdapter;
                // With a null adapter the empty state is never shown.
                if (vodGridAdapter != null && vodGridAdapter.getItemCount() == 0) {
                    vodGridFragment.showEmptyState();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
