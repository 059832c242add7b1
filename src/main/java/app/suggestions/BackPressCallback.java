package app.suggestions;

import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity;

import d.n_2;

/**
 * Finishes the activity whenever a() is invoked.
 */
public final class BackPressCallback extends n_2 {
    public final SmartSuggestionsActivity activity;

    public BackPressCallback(SmartSuggestionsActivity smartSuggestionsActivity) {
        super(true);
        this.activity = smartSuggestionsActivity;
    }

    @Override // d.n_2
    public final void a() {
        this.activity.finish();
    }
}
