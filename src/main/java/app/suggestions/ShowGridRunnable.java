/*
 * Reveals the suggestions grid by making it visible and fully opaque. When postFocus is true, it
 * also posts ViewActionRunnable2(11, activity) to the grid, so that action runs later on the
 * grid's UI thread instead of inside this call.
 */
package app.suggestions;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity;

import app.ui.dispatch.ViewActionRunnable2;

public final class ShowGridRunnable implements Runnable {
    public final SmartSuggestionsActivity activity;
    public final boolean postFocus;

    public ShowGridRunnable(SmartSuggestionsActivity smartSuggestionsActivity, boolean postFocus) {
        this.activity = smartSuggestionsActivity;
        this.postFocus = postFocus;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SmartSuggestionsActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        View grid = activity.suggestionsGrid;
        // Each access reads suggestionsGrid again and throws UninitializedPropertyAccessException
        // if the field was never assigned.
        if (grid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("suggestionsGrid");
            throw null;
        }
        // Visibility 0 is View.VISIBLE. Alpha is also forced to 1, because a visible view can
        // still be drawn fully or partly transparent.
        grid.setVisibility(0);
        View shownGrid = activity.suggestionsGrid;
        if (shownGrid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("suggestionsGrid");
            throw null;
        }
        shownGrid.setAlpha(1.0F);
        if (postFocus) {
            View focusGrid = activity.suggestionsGrid;
            if (focusGrid == null) {
                Intrinsics.throwUninitializedPropertyAccessException("suggestionsGrid");
                throw null;
            }
            focusGrid.post(new ViewActionRunnable2(11, activity));
        }
    }
}
