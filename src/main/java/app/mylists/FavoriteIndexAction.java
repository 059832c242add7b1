/*
 * Two-argument function bound to a MyListsActivity that passes a FavoriteItem and its index on to
 * handleFavoriteAction.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.FavoriteItem;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class FavoriteIndexAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final MyListsActivity activity;

    public FavoriteIndexAction(MyListsActivity myListsActivity) {
        super(2);
        this.activity = myListsActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FavoriteItem favoriteItem = (FavoriteItem) obj;
        // The second argument may be any Number; intValue narrows it, so a Long beyond int range
        // wraps around. A null item throws before the activity is called.
        int index = ((Number) obj2).intValue();
        Intrinsics.checkNotNullParameter(favoriteItem, "favorite");
        int marker = MyListsActivity.INIT_MARKER;
        this.activity.handleFavoriteAction(favoriteItem, index);
        return kotlin.Unit.INSTANCE;
    }
}
