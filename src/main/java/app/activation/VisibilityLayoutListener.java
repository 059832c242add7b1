/*
 * Runs on each global layout pass of the probe pill's root and mirrors root.isShown() into
 * visibleState; isShown counts the view's own visibility, that of every ancestor, and whether the
 * view is attached.
 */
package app.activation;

import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

// Publishes whether the root view is shown, but only when that changed.
public final class VisibilityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PortalProbePill owner;

    public VisibilityLayoutListener(PortalProbePill portalProbePill) {
        this.owner = portalProbePill;
    }

    @Override
    public final void onGlobalLayout() {
        PortalProbePill portalProbePill = this.owner;
        Intrinsics.checkNotNullParameter(portalProbePill, "this$0");
        boolean isShown = portalProbePill.root.isShown();
        MutableStateFlow mutableCounterState = portalProbePill.visibleState;
        // Layout passes are frequent, so the value is written only when it changes.
        if (((Boolean) mutableCounterState.getValue()).booleanValue() != isShown) {
            mutableCounterState.setValue(Boolean.valueOf(isShown));
        }
    }
}
