/*
 * Asks the view model for the next page of albums when the user scrolls near the end of the
 * content list. It acts only while the fragment shows ALBUMS and the list uses a
 * LinearLayoutManager or a subclass of it, such as GridLayoutManager.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final BeldaTixFragment fragment;
    
    public EndlessScrollListener(final BeldaTixFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
        Intrinsics.checkNotNullParameter((Object)recyclerView, "recyclerView");
        super.onScrolled(recyclerView, n, n2);
        final BeldaTixFragment fragment = this.fragment;
        final BeldaTixFragment.ContentType contentType = fragment.contentType;
        if (contentType == BeldaTixFragment.ContentType.ALBUMS) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            final LinearLayoutManager linearLayoutManager;
            if (layoutManager instanceof LinearLayoutManager) {
                linearLayoutManager = (LinearLayoutManager)layoutManager;
            }
            else {
                linearLayoutManager = null;
            }
            if (linearLayoutManager == null) {
                return;
            }
            final int itemCount = linearLayoutManager.getItemCount();
            // Fires when the last visible item is within the last four positions. For example,
            // with 20 items, position 16 or higher triggers it. It is checked on every scroll
            // event, so loadNextPage can be called several times in a row.
            if (linearLayoutManager.findLastVisibleItemPosition() >= itemCount - 4) {
                final BeldaTixViewModel viewModel = this.fragment.viewModel;
                if (viewModel != null) {
                    viewModel.loadNextPage();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }
}
