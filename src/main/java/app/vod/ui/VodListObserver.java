/*
 * Observer for the paged list of VodItem that VodViewModel emits into VodRowViewFragment. While a
 * page request is active, a non-empty list is stashed as a pending page along with the view
 * model's pendingCount, navigation and focus flags are reset, and nothing is displayed. Otherwise
 * a null list aborts any page reveal and an empty list is ignored. A non-empty list becomes the
 * current page: contentList fades out over 80 ms, ListLoadRunnable loads the rows when the fade
 * ends, and ratings enrichment starts at once. In both non-empty paths the view model's list is
 * set back to null.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.data.models.VodItem;

import java.util.List;

public final class VodListObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodRowViewFragment fragment;

    public VodListObserver(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List<? extends VodItem> list = (List<? extends VodItem>) obj;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        int i = VodRowViewFragment.TAG_ID;
        if (vodRowViewFragment.isPageRequestActive()) {
            // Null or empty results during an active page request are ignored, leaving any earlier
            // pending page in place.
            if (list != null && !list.isEmpty()) {
                VodViewModel vodViewModel = vodRowViewFragment.vodViewModel;
                if (vodViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                    throw null;
                }
                // The pair stores pendingCount as read now together with the list, so the page
                // number matches these items.
                vodRowViewFragment.pendingPageResult = new kotlin.Pair<>(vodViewModel.pendingCount, list);
                vodRowViewFragment.hasPendingPage = true;
                vodRowViewFragment.userNavigating = false;
                vodRowViewFragment.loadingRows = false;
                vodRowViewFragment.restoringFocus = false;
                vodRowViewFragment.categorySelectedByKey = false;
                vodRowViewFragment.preserveFocus = false;
                vodRowViewFragment.pendingFocusRestore = false;
                VodViewModel vodViewModel2 = vodRowViewFragment.vodViewModel;
                if (vodViewModel2 != null) {
                    vodViewModel2.pagedItemsMutable.setValue(null);
                    return kotlin.Unit.INSTANCE;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                    throw null;
                }
            }
            return kotlin.Unit.INSTANCE;
        }
        // A null list with no page request running ends the transition: the reveal and animation
        // flags drop and the page timeout is cancelled.
        if (list == null) {
            vodRowViewFragment.pendingPageReveal = false;
            vodRowViewFragment.pageAnimating = false;
            vodRowViewFragment.pageHandler.removeCallbacks(vodRowViewFragment.pageTimeoutRunnable);
            return kotlin.Unit.INSTANCE;
        }
        if (list.isEmpty()) {
            return kotlin.Unit.INSTANCE;
        }
        vodRowViewFragment.rowsLoaded = true;
        VodViewModel vodViewModel3 = vodRowViewFragment.vodViewModel;
        if (vodViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
            throw null;
        }
        vodRowViewFragment.currentPage = vodViewModel3.pendingCount;
        // preserveFocus and requestId are captured before the fade, so ListLoadRunnable works with
        // the values of this delivery even if the fragment changes them during the 80 ms.
        boolean preserveFocus = vodRowViewFragment.preserveFocus;
        long requestId = vodRowViewFragment.requestId;
        View view = vodRowViewFragment.contentList;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentList");
            throw null;
        }
        // Cancelling any running fade and resetting alpha to 1 makes each new fade start from
        // fully visible.
        view.animate().cancel();
        View view2 = vodRowViewFragment.contentList;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentList");
            throw null;
        }
        view2.setAlpha(1.0f);
        vodRowViewFragment.pageAnimating = true;
        View view3 = vodRowViewFragment.contentList;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentList");
            throw null;
        }
        view3.animate().alpha(0.0f).setDuration(80L).withEndAction(new ListLoadRunnable(this.fragment, requestId, list, preserveFocus)).start();
        VodViewModel vodViewModel4 = vodRowViewFragment.vodViewModel;
        if (vodViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
            throw null;
        }
        vodViewModel4.pagedItemsMutable.setValue(null);
        VodViewModel vodViewModel5 = vodRowViewFragment.vodViewModel;
        if (vodViewModel5 != null) {
            vodViewModel5.enrichRatings(list);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
            throw null;
        }
        return kotlin.Unit.INSTANCE;
    }
}
