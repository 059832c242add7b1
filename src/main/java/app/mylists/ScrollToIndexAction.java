/*
 * Zero-argument function that focuses the favorites-grid item chosen from $absIndex, or calls
 * focusFallback when the adapter holds no items.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class ScrollToIndexAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int $absIndex;
    public final MyListsActivity activity;

    public ScrollToIndexAction(int absIndex, MyListsActivity myListsActivity) {
        super(0);
        this.$absIndex = absIndex;
        this.activity = myListsActivity;
    }

    @Override
    public final Object invoke() {
        int target;
        MyListsActivity myListsActivity = this.activity;
        androidx.recyclerview.widget.ListAdapter adapter = myListsActivity.gridAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gridAdapter");
            throw null;
        }
        int itemCount = adapter.getItemCount();
        // For an empty adapter, target is set to -1 without calling q4.j_2.A.
        if (itemCount <= 0) {
            target = -1;
        } else {
            int lastIndex = itemCount - 1;
            // Otherwise target is whatever q4.j_2.A returns for the index with the bounds 0 and
            // itemCount - 1; a negative result also falls back.
            target = q4.j_2.A(this.$absIndex, 0, lastIndex);
        }
        if (target < 0) {
            myListsActivity.focusFallback();
        } else {
            MyListsActivity.focusGridItem(target, myListsActivity);
        }
        return kotlin.Unit.INSTANCE;
    }
}
