/*
 * Two-argument Kotlin function that records a grid position on the activity. It ignores the
 * FavoriteItem apart from a non-null check, and stores the second argument, converted with
 * intValue, in activity.gridPosition.
 */
package app.suggestions;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.FavoriteItem;
import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity;

public final class SelectedIndexListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final SmartSuggestionsActivity activity;
    public SelectedIndexListener(SmartSuggestionsActivity suggestionsActivity) {
        super(2);
        this.activity = suggestionsActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        FavoriteItem favoriteItem = (FavoriteItem) first;
        int position = ((Number) second).intValue();
        Intrinsics.checkNotNullParameter(favoriteItem, "<anonymous parameter 0>");
        this.activity.gridPosition = position;
        return kotlin.Unit.INSTANCE;
    }
}
