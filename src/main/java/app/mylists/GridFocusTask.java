package app.mylists;

import android.view.View;
import android.view.ViewGroup;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class GridFocusTask implements Runnable {
    public final int index;
    public final MyListsActivity activity;

    public GridFocusTask(MyListsActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches do the same thing, so index only picks the branch. When the grid has no
        // children, nothing gets focus.
        switch (this.index) {
            case 0:
                int marker = MyListsActivity.INIT_MARKER;
                m4.k_2.f("this$0", this.activity);
                ViewGroup viewGroup = this.activity.favoritesGrid;
                if (viewGroup == null) {
                    // A null favoritesGrid never returns normally, because the throw null that
                    // follows raises NullPointerException.
                    m4.k_2.k("favoritesGrid");
                    throw null;
                }
                View childAt = viewGroup.getChildAt(0);
                if (childAt != null) {
                    childAt.requestFocus();
                }
                break;
            default:
                MyListsActivity myListsActivity = this.activity;
                m4.k_2.f("this$0", myListsActivity);
                ViewGroup viewGroup2 = myListsActivity.favoritesGrid;
                if (viewGroup2 == null) {
                    m4.k_2.k("favoritesGrid");
                    throw null;
                }
                View childAt2 = viewGroup2.getChildAt(0);
                if (childAt2 != null) {
                    childAt2.requestFocus();
                    return;
                }
                return;
        }
    }
}
