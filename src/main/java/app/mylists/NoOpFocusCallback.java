/*
 * Default focus callback that FavoritesAdapter substitutes when its mask sets bit 2. It ignores
 * the item and the position and returns Unit, though the position is still unboxed and the item
 * checked for null.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.FavoriteItem;

public final class NoOpFocusCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public static final NoOpFocusCallback INSTANCE = new NoOpFocusCallback(2);

    @Override
    public final Object invoke(Object item, Object position) {
        FavoriteItem favoriteItem = (FavoriteItem) item;
        ((Number) position).intValue();
        Intrinsics.checkNotNullParameter(favoriteItem, "<anonymous parameter 0>");
        return kotlin.Unit.INSTANCE;
    }

    public NoOpFocusCallback(int arity) {
        super(arity);
    }
}
