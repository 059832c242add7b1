package app.suggestions;

import android.view.View;
import android.view.ViewGroup;

import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity;

/**
 * Moves focus: index 0 targets railsList, and any other index targets categoriesList.
 */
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
        // Only 0 is special. Every other value, negative ones included, takes the default branch.
        switch (index) {
            case 0: {
                m4.k_2.f("this$0", activity);
                View rails = activity.railsList;
                if (rails == null) {
                    m4.k_2.k("railsList");
                    throw null;
                }
                rails.requestFocus();
                return;
            }
            default: {
                m4.k_2.f("this$0", activity);
                ViewGroup categories = activity.categoriesList;
                if (categories == null) {
                    m4.k_2.k("categoriesList");
                    throw null;
                }
                // With no children, getChildAt returns null and focus stays where it is.
                View firstChild = categories.getChildAt(0);
                if (firstChild != null) {
                    firstChild.requestFocus();
                }
                return;
            }
        }
    }
}
