/*
 * Closes the suggestions screen on back. The callback is created enabled and, while it is
 * registered with a dispatcher, answers each back press by calling finish on the activity it was
 * given.
 */
package app.suggestions;

import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    public final SmartSuggestionsActivity activity;

    public BackPressCallback(SmartSuggestionsActivity smartSuggestionsActivity) {
        super(true);
        this.activity = smartSuggestionsActivity;
    }

    @Override // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
        this.activity.finish();
    }
}
