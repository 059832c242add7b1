/*
 * One-argument predicate that is true for a FavoriteItem whose vodId equals the captured id;
 * FavoritesManager.removeFavorite passes it with the id being removed.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import app.function.UnaryFunction;

import com.elrenix.tvplayer.data.models.FavoriteItem;

public final class FavoriteMatcher extends kotlin.jvm.internal.Lambda implements UnaryFunction {
    public final String $vodId;

    public FavoriteMatcher(String str) {
        super(1);
        this.$vodId = str;
    }

    @Override // app.function.UnaryFunction
    public final Object invoke(Object obj) {
        FavoriteItem it = (FavoriteItem) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        // areEqual is null-safe, so a null id on either side does not throw.
        return Intrinsics.areEqual(it.getVodId(), this.$vodId);
    }
}
