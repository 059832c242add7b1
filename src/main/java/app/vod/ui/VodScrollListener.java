/*
 * Watches scrolling of the VOD grid and asks the view model for more items as the user nears the
 * end. Each onScrolled call reads the view model's loading and loadingMore values and the
 * fragment's loadInFlight and searchActive flags. It then calls loadNextSearchPage or
 * loadNextPage, never both. The listener only reads these flags, so repeated scroll events stop
 * requesting only once other code sets one of them.
 */
package app.vod.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;

/**
 * Scroll listener for the VOD grid. While the view model is neither loading nor loading more and
 * no scroll-triggered load is in flight, it requests the next search page (when a search is
 * active) or the next page once the reported position is within 10 items of the end of a
 * non-empty list.
 */
public final class VodScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Holds the fragment only to read its view model and flags on every scroll event.
     */
    public final VodGridFragment gridFragment;

    public VodScrollListener(VodGridFragment vodGridFragment) {
        this.gridFragment = vodGridFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // onScrolled runs for each scroll step, so the checks below repeat often during a fling.
        super.onScrolled(recyclerView, i, i2);
        VodGridFragment vodGridFragment = this.gridFragment;
        VodViewModel vodViewModel = vodGridFragment.vodViewModel;
        if (vodViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
            throw null;
        }
        // A null loading value is not TRUE and does not block a request; only an explicit TRUE
        // does.
        if (Intrinsics.areEqual(vodViewModel.loading.getValue(), Boolean.TRUE)) {
            return;
        }
        VodViewModel vodViewModel2 = vodGridFragment.vodViewModel;
        if (vodViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
            throw null;
        }
        if (Intrinsics.areEqual(vodViewModel2.loadingMore.getValue(), Boolean.TRUE)) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Layout managers that are not LinearLayoutManager, or its subclasses such as
        // GridLayoutManager, are ignored.
        LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
        if (linearLayoutManager == null) {
            return;
        }
        int itemCount = linearLayoutManager.getItemCount();
        int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        // An empty list never triggers a load. With 50 items the threshold is 40: last visible
        // position 40 loads, 39 does not.
        if (itemCount != 0 && !vodGridFragment.loadInFlight && findLastVisibleItemPosition >= itemCount - 10) {
            // An active search takes precedence, and the return keeps the plain next-page load
            // from also running.
            if (vodGridFragment.searchActive) {
                AppLog.logger.log(androidx.media3.common.util.a_2.d("VodGridFragment: Near bottom (", findLastVisibleItemPosition, "/", itemCount, "), loading next search page"));
                VodViewModel vodViewModel3 = vodGridFragment.vodViewModel;
                if (vodViewModel3 != null) {
                    vodViewModel3.loadNextSearchPage();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                    throw null;
                }
            }
            AppLog.logger.log(androidx.media3.common.util.a_2.d("VodGridFragment: Near bottom (", findLastVisibleItemPosition, "/", itemCount, "), loading next page"));
            VodViewModel vodViewModel4 = vodGridFragment.vodViewModel;
            if (vodViewModel4 != null) {
                vodViewModel4.loadNextPage();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
        }
    }
}
