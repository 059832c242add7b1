/*
 * Runnable that focuses the first attached child of the activity's favorites grid. Both switch
 * branches do the same thing: index never changes which view is chosen, and an empty grid leaves
 * focus where it is.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class GridFocusTask implements Runnable {
    public final int index;
    public final MyListsActivity activity;

    public GridFocusTask(MyListsActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Example: index 0 and index 7 both end at getChildAt(0).
        switch (this.index) {
            case 0:
                int marker = MyListsActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                ViewGroup viewGroup = this.activity.favoritesGrid;
                // An uninitialized favoritesGrid throws UninitializedPropertyAccessException
                // rather than being skipped.
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoritesGrid");
                    throw null;
                }
                View childAt = viewGroup.getChildAt(0);
                if (childAt != null) {
                    childAt.requestFocus();
                }
                break;
            default:
                MyListsActivity myListsActivity = this.activity;
                Intrinsics.checkNotNullParameter(myListsActivity, "this$0");
                ViewGroup viewGroup2 = myListsActivity.favoritesGrid;
                if (viewGroup2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoritesGrid");
                    throw null;
                }
                // getChildAt(0) is the first view currently attached, which is not necessarily
                // adapter position 0 once the grid has scrolled.
                View childAt2 = viewGroup2.getChildAt(0);
                if (childAt2 != null) {
                    childAt2.requestFocus();
                    return;
                }
                return;
        }
    }
}
