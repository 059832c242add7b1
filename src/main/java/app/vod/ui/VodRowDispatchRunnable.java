/*
 * A single Runnable serves two jobs for the row fragment, chosen by kind. Kind 0 is the navigation
 * timeout that clears stuck guards, and any other value runs the refresh check. The refresh check
 * uses the refresh timestamps and the busy flags to decide whether to refresh now, defer, or
 * ignore. It then loads rows for the current category when none are shown, navigation is unlocked
 * and nothing is loading.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;
import app.playback2.UpdateDecision;

public final class VodRowDispatchRunnable implements Runnable {
    public final int kind;
    public final VodRowViewFragment fragment;

    public VodRowDispatchRunnable(int kind, VodRowViewFragment vodRowViewFragment) {
        this.kind = kind;
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final void run() {
        VodRowViewFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                // Safety net in case a navigation never released its guards
                if (fragment.navigationInProgress || fragment.renderLocked) {
                    AppLog.INSTANCE.warn("VodRowViewFragment: Navigation timeout - resetting render-lock guards");
                    fragment.navigationInProgress = false;
                    fragment.renderLocked = false;
                }
                return;
            default:
                // Any one of these conditions defers a due refresh.
                boolean busy = fragment.searchActive || fragment.detailOpen || fragment.isNavigationLocked() || fragment.reloadPending || fragment.pendingRestore != null;
                // Worked example: pending 0 and last 500 gives IGNORE. Pending 900, last 500 with
                // the detail open gives DEFER, and pending stays 900 for a later run. Pending 900
                // when not busy gives a refresh, with last set to 900 and pending reset to 0.
                UpdateDecision decision = fragment.pendingRefreshAt <= fragment.lastRefreshAt ? UpdateDecision.IGNORE : busy ? UpdateDecision.DEFER : UpdateDecision.CONSUME_AND_REFRESH;
                switch (decision) {
                    case CONSUME_AND_REFRESH:
                        fragment.lastRefreshAt = fragment.pendingRefreshAt;
                        fragment.pendingRefreshAt = 0L;
                        fragment.refreshContent();
                        break;
                    // IGNORE and DEFER change nothing here.
                    default:
                        break;
                }
                VodViewModel vodViewModel = fragment.vodViewModel;
                if (vodViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                    throw null;
                }
                String category = (String) vodViewModel.currentCategory.getValue();
                // This runs whatever the decision was, so empty rows can be loaded even when a
                // refresh was deferred or ignored.
                if (!fragment.isNavigationLocked() && category != null && fragment.rowItems.isEmpty()) {
                    VodViewModel viewModel = fragment.vodViewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                        throw null;
                    }
                    // A loading flag of null or false both allow the load. Only TRUE blocks it,
                    // which avoids starting a second load.
                    if (!Intrinsics.areEqual(viewModel.loading.getValue(), Boolean.TRUE)) {
                        fragment.loadRows(category);
                    }
                }
                return;
        }
    }
}
