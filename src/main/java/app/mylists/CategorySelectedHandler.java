/*
 * Handles a sidebar category choice on the lists activity. It records the chosen category id on
 * the activity, then reloads content and passes PostFavoritesGridRefresh as the follow-up action.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class CategorySelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MyListsActivity activity;

    public CategorySelectedHandler(MyListsActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        SidebarCategory category = (SidebarCategory) arg;
        Intrinsics.checkNotNullParameter(category, "category");
        MyListsActivity activity = this.activity;
        // The id is set before reloadContent runs, so any code the reload reaches sees the newly
        // chosen category.
        activity.selectedCategoryId = category.id;
        MyListsActivity.reloadContent(activity, new PostFavoritesGridRefresh(activity), 1);
        return kotlin.Unit.INSTANCE;
    }
}
