/*
 * One-argument function bound to a MyListsActivity that opens the FavoriteItem it is given through
 * openFavorite.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.FavoriteItem;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class FavoriteClickAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MyListsActivity activity;

    public FavoriteClickAction(MyListsActivity myListsActivity) {
        super(1);
        this.activity = myListsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException for any other type, and a null item fails
        // checkNotNullParameter before openFavorite runs.
        FavoriteItem favoriteItem = (FavoriteItem) obj;
        Intrinsics.checkNotNullParameter(favoriteItem, "favorite");
        int marker = MyListsActivity.INIT_MARKER;
        this.activity.openFavorite(favoriteItem);
        return kotlin.Unit.INSTANCE;
    }
}
