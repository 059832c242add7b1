package app.suggestions;

import com.elrenix.tvplayer.data.models.FavoriteItem;
import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity;

/**
 * Takes a FavoriteItem and hands it to showLoadingFor on the activity.
 */
public final class ItemClickHandler extends m4.l_2 implements l4.l_2 {
    public final SmartSuggestionsActivity activity;
    public ItemClickHandler(SmartSuggestionsActivity suggestionsActivity) {
        super(1);
        this.activity = suggestionsActivity;
    }

    @Override // l4.l_2
    public final Object invoke(Object value) {
        FavoriteItem favoriteItem = (FavoriteItem) value;
        m4.k_2.f("item", favoriteItem);
        SmartSuggestionsActivity.showLoadingFor(this.activity, favoriteItem);
        return z3.l_2.a;
    }
}
