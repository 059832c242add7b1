/*
 * Follow-up action for a content reload that queues a GridFocusTask on the favorites grid through
 * View.post, so the task runs on the UI thread after the current message.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class PostFavoritesGridRefresh extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MyListsActivity activity;

    public PostFavoritesGridRefresh(MyListsActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        MyListsActivity activity = this.activity;
        View grid = activity.favoritesGrid;
        // favoritesGrid must be initialized before this runs; otherwise an
        // UninitializedPropertyAccessException naming it is thrown.
        if (grid != null) {
            grid.post(new GridFocusTask(activity, 1));
            return kotlin.Unit.INSTANCE;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("favoritesGrid");
            throw null;
        }
    }
}
