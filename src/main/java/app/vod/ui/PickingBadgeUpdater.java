/*
 * Shows or hides the picking badge of a VodRowViewFragment from the PickingFilter passed to
 * invoke, acting as a one-argument Kotlin function. The badge displays the filter's active count
 * in parentheses when that count is positive and is gone otherwise. The filter must be non-null
 * and pickingBadge must be initialised, or the call throws.
 */
package app.vod.ui;

import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.data.models.PickingFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PickingBadgeUpdater extends Lambda implements Function1 {

    public final VodRowViewFragment fragment;

    public PickingBadgeUpdater(VodRowViewFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        PickingFilter filter = (PickingFilter) obj;
        Intrinsics.checkNotNull(filter);
        int tagId = VodRowViewFragment.TAG_ID;
        VodRowViewFragment vodrowviewfragment = this.fragment;
        vodrowviewfragment.getClass();
        // activeFilterCount is read once, so the text and the visibility agree.
        int activeFilterCount = filter.activeFilterCount();
        if (activeFilterCount > 0) {
            TextView textView = vodrowviewfragment.pickingBadge;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pickingBadge");
                throw null;
            }
            // Three active filters read "(3)"; visibility 0 is View.VISIBLE.
            textView.setText("(" + activeFilterCount + ")");
            View view = vodrowviewfragment.pickingBadge;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pickingBadge");
                throw null;
            }
            view.setVisibility(0);
        } else {
            // Zero, or any negative count, sets View.GONE (8).
            View view2 = vodrowviewfragment.pickingBadge;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pickingBadge");
                throw null;
            }
            view2.setVisibility(8);
        }
        return Unit.INSTANCE;
    }
}
