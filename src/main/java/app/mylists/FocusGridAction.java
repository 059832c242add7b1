/*
 * Zero-argument function that puts focus on an item of the activity's favorites grid, or on the
 * fallback when the grid is empty. A non-negative requestedIndex picks the item. A negative one
 * acts only when nothing visible holds focus, and then uses lastSelectedIndex, which
 * SelectionIndexAction records.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class FocusGridAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int requestedIndex;
    public final MyListsActivity activity;

    public FocusGridAction(MyListsActivity myListsActivity, int requestedIndex) {
        super(0);
        this.activity = myListsActivity;
        this.requestedIndex = requestedIndex;
    }

    @Override
    public final Object invoke() {
        int target;
        MyListsActivity myListsActivity = this.activity;
        // An uninitialized gridAdapter throws UninitializedPropertyAccessException instead of
        // returning.
        androidx.recyclerview.widget.ListAdapter adapter = myListsActivity.gridAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gridAdapter");
            throw null;
        }
        int itemCount = adapter.getItemCount();
        int index = this.requestedIndex;
        if (index >= 0) {
            // Example: requestedIndex 5 with 0 items gives a target of -1, so focusFallback runs.
            if (itemCount <= 0) {
                target = -1;
            } else {
                target = q4.j_2.A(index, 0, itemCount - 1);
            }
            if (target < 0) {
                myListsActivity.focusFallback();
            } else {
                MyListsActivity.focusGridItem(target, myListsActivity);
            }
        } else {
            View currentFocus = myListsActivity.getCurrentFocus();
            // If a shown view already has focus, this branch does nothing.
            if (currentFocus == null || !currentFocus.isShown()) {
                if (itemCount > 0) {
                    MyListsActivity.focusGridItem(q4.j_2.A(myListsActivity.lastSelectedIndex, 0, itemCount - 1), myListsActivity);
                } else {
                    myListsActivity.focusFallback();
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
