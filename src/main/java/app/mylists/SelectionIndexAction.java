/*
 * Two-argument function that records the index of the latest selected favorite in the activity's
 * lastSelectedIndex, which FocusGridAction reads when no visible view has focus.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.FavoriteItem;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class SelectionIndexAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final MyListsActivity activity;

    public SelectionIndexAction(MyListsActivity myListsActivity) {
        super(2);
        this.activity = myListsActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FavoriteItem favoriteItem = (FavoriteItem) obj;
        int index = ((Number) obj2).intValue();
        // The item is only checked for null; its value is otherwise ignored.
        Intrinsics.checkNotNullParameter(favoriteItem, "<anonymous parameter 0>");
        this.activity.lastSelectedIndex = index;
        return kotlin.Unit.INSTANCE;
    }
}
