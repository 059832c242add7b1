/*
 * Runnable that hands a new list to the activity's grid adapter only if its captured generation
 * still equals loadGeneration. It passes along a SubmitListCallback that carries the generation,
 * the activity and onDone.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

import java.util.List;

import app.callbacks.SubmitListCallback;

public final class SubmitListTask implements Runnable {
    public final int $position;
    public final MyListsActivity activity;
    public final List $newList;
    public final kotlin.jvm.functions.Function0 $onDone;

    public SubmitListTask(int position, MyListsActivity activity, List newList, kotlin.jvm.functions.Function0 onDone) {
        this.$position = position;
        this.activity = activity;
        this.$newList = newList;
        this.$onDone = onDone;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int marker = MyListsActivity.INIT_MARKER;
        MyListsActivity myListsActivity = this.activity;
        Intrinsics.checkNotNullParameter(myListsActivity, "this$0");
        List list = this.$newList;
        // The null check on newList runs before the generation test, so a null list throws even
        // for a stale task.
        Intrinsics.checkNotNullParameter(list, "$newList");
        // Example: if 2 was captured and loadGeneration is now 3, the list is dropped and onDone
        // is never passed on.
        if (this.$position == myListsActivity.loadGeneration) {
            androidx.recyclerview.widget.ListAdapter adapter = myListsActivity.gridAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gridAdapter");
                throw null;
            }
            int position = this.$position;
            kotlin.jvm.functions.Function0 onDone = this.$onDone;
            // submitList diffs against the current list off the main thread and reports completion
            // to the callback.
            adapter.submitList(list, new SubmitListCallback(position, myListsActivity, onDone));
        }
    }
}
