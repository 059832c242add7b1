/*
 * Decides whether the cinematic home screen counts as being at its top. It reads the fragment's
 * hero controller and rows grid afresh on each call.
 */
package app.home.cinematic;

import android.view.View;

import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.RecyclerView;

public final class FocusCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final CinematicHomeFragment fragment;

    public FocusCheck(CinematicHomeFragment cinematicHomeFragment) {
        super(0);
        this.fragment = cinematicHomeFragment;
    }

    // True unless the hero row holds focus or the rows grid has moved past its first row.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        CinematicHomeFragment cinematicHomeFragment = this.fragment;
        HeroBinder heroBinder = cinematicHomeFragment.rowController;
        boolean atTop = true;
        RecyclerView.ViewHolder holder;
        View view;
        // A null rowController, holder or itemView counts as the hero not holding focus, so the
        // check falls through to the grid.
        if (heroBinder == null || (holder = heroBinder.holder) == null || (view = holder.itemView) == null || !view.hasFocus()) {
            BaseGridView baseGridView = cinematicHomeFragment.rowsGrid;
            // A null grid or a selected position of 0 keeps the result true, while a selected
            // position of 2, for example, returns false.
            if (baseGridView != null && baseGridView.getSelectedPosition() > 0) {
                atTop = false;
            }
        } else {
            atTop = false;
        }
        return Boolean.valueOf(atTop);
    }
}
