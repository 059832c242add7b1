/*
 * Runnable that moves focus to one list item, choosing the list and the rule from mode: 0 focuses
 * the item just before position through a LinearLayoutManager, 1 focuses the grid cell at position
 * in a VodGridFragment and logs it, and any other mode prepares a VodRowViewFragment's category
 * list and focuses the row at position. The target object must be the type its mode expects, or
 * the cast in run() throws. If the wanted view isn't laid out, nothing gets focus.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;
import app.text.Strings;
import app.vod.ui.VodGridFragment;
import app.vod.ui.VodRowViewFragment;

public final class DeferredFocusTask implements Runnable {
    public final int mode;
    public final Object target;
    public final int position;

    /**
     * Takes position first and target last, unlike ScrollFocusTask, which takes the layout manager
     * first.
     */
    public DeferredFocusTask(int position, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        View view;
        switch (this.mode) {
            case 0: {
                // Focus the item before the given position
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.target;
                Intrinsics.checkNotNullParameter(linearLayoutManager, "$lm");
                // With position 3 this focuses item 2; with position 0 it asks for -1, finds no
                // view and does nothing.
                View previous = linearLayoutManager.findViewByPosition(this.position - 1);
                if (previous != null) {
                    previous.requestFocus();
                    return;
                }
                return;
            }
            case 1: {
                VodGridFragment vodGridFragment = (VodGridFragment) this.target;
                Intrinsics.checkNotNullParameter(vodGridFragment, "this$0");
                RecyclerView recyclerView = vodGridFragment.moviesGrid;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                    throw null;
                }
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(this.position);
                if (holder != null && (view = holder.itemView) != null) {
                    view.requestFocus();
                }
                // Logged whether or not a view holder was found.
                AppLog.instance.log(Strings.format("VodGridFragment: Scrolled and focused grid position ", this.position));
                return;
            }
            default: {
                VodRowViewFragment vodRowViewFragment = (VodRowViewFragment) this.target;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                // Called before categoryList is read and searched.
                vodRowViewFragment.prepareCategoryList();
                RecyclerView categoryList = vodRowViewFragment.categoryList;
                if (categoryList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                RecyclerView.ViewHolder holder = categoryList.findViewHolderForAdapterPosition(this.position);
                if (holder == null || (view = holder.itemView) == null) {
                    return;
                }
                view.requestFocus();
                return;
            }
        }
    }
}
