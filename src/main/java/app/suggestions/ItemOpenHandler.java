/*
 * One-argument callback given to RailAdapter, which hands it to every rail's FavoritesAdapter. It
 * checks that the FavoriteItem is non-null, then calls SmartSuggestionsActivity.showLoadingFor
 * with the held activity and that item.
 */
package app.suggestions;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.FavoriteItem;
import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity;

public final class ItemOpenHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final SmartSuggestionsActivity activity;
    public ItemOpenHandler(SmartSuggestionsActivity suggestionsActivity) {
        super(1);
        this.activity = suggestionsActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        FavoriteItem favoriteItem = (FavoriteItem) value;
        Intrinsics.checkNotNullParameter(favoriteItem, "item");
        SmartSuggestionsActivity.showLoadingFor(this.activity, favoriteItem);
        return kotlin.Unit.INSTANCE;
    }
}
