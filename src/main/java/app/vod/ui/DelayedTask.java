/*
 * Type 0 decides on a grid refresh by comparing the fragment's version counters. It refreshes only
 * when pendingVersion exceeds appliedVersion and refreshDeferred is false; DEFER and IGNORE both
 * leave every field as it was. It then checks whether the error should be shown. The error path
 * needs vodViewModel initialized and the other type needs categoryList; each throws
 * UninitializedPropertyAccessException otherwise.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.ViewGroup;

import app.playback2.UpdateDecision;

/**
 * Runnable posted by VodGridFragment. Variant 0 applies a pending grid refresh and, when the grid
 * is empty and not loading, passes the view model's error to the fragment; any other variant
 * lets the category list's descendants take focus again.
 */
public final class DelayedTask implements Runnable {

    public final int taskType;
    public final VodGridFragment fragment;

    public DelayedTask(VodGridFragment fragment, int taskType) {
        this.taskType = taskType;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int requestCode = VodGridFragment.REQUEST_CODE;
        switch (taskType) {
            case 0: {
                VodGridFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                VodGridFragment fragment2 = this.fragment;
                long pendingVersion = fragment2.pendingVersion;
                long appliedVersion = fragment2.appliedVersion;
                boolean refreshDeferred = fragment2.refreshDeferred;
                // Example: pending 7, applied 5, not deferred gives CONSUME_AND_REFRESH; pending
                // 5, applied 5 gives IGNORE; pending 7, applied 5, deferred gives DEFER.
                UpdateDecision refreshAction =
                        pendingVersion <= appliedVersion ? UpdateDecision.IGNORE : refreshDeferred ? UpdateDecision.DEFER : UpdateDecision.CONSUME_AND_REFRESH;
                switch (refreshAction) {
                    case CONSUME_AND_REFRESH:
                        VodGridFragment fragment3 = this.fragment;
                        // Applied is recorded and pending is reset to 0 before refreshGrid, so a
                        // later run before a new pending version arrives compares 0 with 7 and
                        // ignores it.
                        fragment3.appliedVersion = fragment3.pendingVersion;
                        fragment3.pendingVersion = 0L;
                        fragment3.refreshGrid();
                        break;
                    default:
                        break;
                }
                VodGridFragment fragment6 = this.fragment;
                VodViewModel viewModel = fragment6.vodViewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                    throw null;
                }
                String error = (String) viewModel.error.getValue();
                // Checked after the refresh step, whichever decision was taken; a non-empty items
                // list keeps the error from being shown.
                if (error != null && fragment6.items.isEmpty()) {
                    VodViewModel viewModel2 = fragment6.vodViewModel;
                    if (viewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                        throw null;
                    }
                    // A null loading value counts as not loading, since only Boolean.TRUE blocks
                    // setupCommandBar.
                    if (!Intrinsics.areEqual(viewModel2.loading.getValue(), Boolean.TRUE)) {
                        VodGridFragment fragment7 = this.fragment;
                        fragment7.setupCommandBar(error);
                    }
                }
                return;
            }
            default: {
                VodGridFragment fragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment4, "this$0");
                ViewGroup viewGroup = fragment4.categoryList;
                if (viewGroup != null) {
                    // FOCUS_AFTER_DESCENDANTS lets the list's children take focus before the list
                    // itself.
                    viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
            }
        }
    }
}
