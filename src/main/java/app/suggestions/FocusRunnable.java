/*
 * Runs a focus request for the suggestions activity and picks the target from the index given at
 * construction. An index of 0 focuses the rails list; any other value focuses the first child of
 * the categories list.
 */
package app.suggestions;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;

import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity;

public final class FocusRunnable implements Runnable {
    public final int index;
    public final SmartSuggestionsActivity activity;

    public FocusRunnable(SmartSuggestionsActivity smartSuggestionsActivity, int index) {
        this.index = index;
        this.activity = smartSuggestionsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int index = this.index;
        SmartSuggestionsActivity activity = this.activity;
        switch (index) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View rails = activity.railsList;
                // railsList may not have been assigned yet. If this runs before that, the read
                // throws UninitializedPropertyAccessException instead of a NullPointerException.
                if (rails == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("railsList");
                    throw null;
                }
                rails.requestFocus();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ViewGroup categories = activity.categoriesList;
                if (categories == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriesList");
                    throw null;
                }
                View firstChild = categories.getChildAt(0);
                // getChildAt(0) returns null while the categories list has no children, so no
                // focus request is made in that case.
                if (firstChild != null) {
                    firstChild.requestFocus();
                }
                return;
            }
        }
    }
}
