/*
 * Updates the grid fragment's picking badge whenever the picking filter changes. The badge shows
 * the active filter count in parentheses and is hidden when no filters are active. The filter
 * summary is logged on each call.
 */
package app.vod.ui;

import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.data.models.PickingFilter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.log.AppLog;
import kotlin.Unit;

public final class PickingFilterHandler extends Lambda implements UnaryFunction {
    public final VodGridFragment fragment;

    public PickingFilterHandler(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        PickingFilter pickingFilter = (PickingFilter) obj;
        int i = VodGridFragment.PICKING_CODE;
        VodGridFragment vodGridFragment = this.fragment;
        int activeFilterCount = pickingFilter.activeFilterCount();
        // For example, 3 active filters set the text to "(3)" and show the badge. A count of 0 or
        // less hides the badge without changing its text.
        if (activeFilterCount > 0) {
            TextView textView = vodGridFragment.pickingBadge;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pickingBadge");
                throw null;
            }
            textView.setText("(" + activeFilterCount + ")");
            View view = vodGridFragment.pickingBadge;
            if (view != null) {
                // 0 is View.VISIBLE.
                view.setVisibility(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("pickingBadge");
                throw null;
            }
        } else {
            View view2 = vodGridFragment.pickingBadge;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pickingBadge");
                throw null;
            }
            // 8 is View.GONE, so the hidden badge also gives up its layout space.
            view2.setVisibility(8);
        }
        AppLog.Companion.log("VodGridFragment: Picking filter updated - " + pickingFilter.getSummary());
        return Unit.INSTANCE;
    }
}
