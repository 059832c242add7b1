package beldatix;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToTopLambda extends m4.l_2 implements l4.a_2 {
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
            m4.k_2.k("contentRecycler");
            throw null;
        }
        RecyclerView.g_2 adapter = recyclerView.getAdapter();
        // Skipped when there is no adapter or it is empty, since position 0 would not exist.
        if (adapter != null && adapter.getItemCount() > 0) {
            BeldaTixFragment.scrollToPosition(fragment, 0);
        }
        return z3.l_2.a;
    }
}
