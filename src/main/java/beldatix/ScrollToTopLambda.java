/*
 * Scrolls the fragment's content list to position 0 when invoked, but only if the recycler has an
 * adapter holding at least one item; a missing adapter or an empty list is left alone.
 * contentRecycler must be initialized first, otherwise the Kotlin uninitialized-property error is
 * thrown.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToTopLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final BeldaTixFragment fragment;

    public ScrollToTopLambda(BeldaTixFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        BeldaTixFragment fragment = this.fragment;
        RecyclerView recyclerView = fragment.contentRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentRecycler");
            throw null;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            BeldaTixFragment.scrollToPosition(fragment, 0);
        }
        return kotlin.Unit.INSTANCE;
    }
}
