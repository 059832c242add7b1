/*
 * Runnable that moves focus into the detail fragment's grid: kind 0 targets a view with id
 * file_name, and any other kind a view with id detail_play. The fragment's gridView must be set by
 * the time run executes, otherwise the Kotlin uninitialized-property exception for grid is thrown.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.R;

public final class FocusRunnable implements Runnable {
    /**
     * Selects the branch in run: only 0 is special-cased, and every other value takes the default
     * branch.
     */
    public final int kind;
    public final CinematicDetailFragment screen;

    public FocusRunnable(CinematicDetailFragment cinematicDetailFragment, int kind) {
        this.kind = kind;
        this.screen = cinematicDetailFragment;
    }

    @Override
    public final void run() {
        int i = this.kind;
        CinematicDetailFragment cinematicDetailFragment = this.screen;
        switch (i) {
            case 0:
                int index = CinematicDetailFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(cinematicDetailFragment, "this$0");
                View view = cinematicDetailFragment.gridView;
                // gridView is read when the runnable executes, not when it is constructed, so
                // posting it before the grid exists fails only at run time.
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("grid");
                    throw null;
                }
                View target = view.findViewById(R.id.file_name);
                // When no descendant of the grid has the id, findViewById returns null and focus
                // stays where it was.
                if (target != null) {
                    target.requestFocus();
                    return;
                }
                return;
            default:
                int index2 = CinematicDetailFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(cinematicDetailFragment, "this$0");
                View view2 = cinematicDetailFragment.gridView;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("grid");
                    throw null;
                }
                View target2 = view2.findViewById(R.id.detail_play);
                if (target2 != null) {
                    target2.requestFocus();
                    return;
                }
                return;
        }
    }
}
