/*
 * Runnable that invokes a stored callback only if the generation number it captured still equals
 * the activity's loadGeneration, so work queued for an older load is dropped.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class CallbackTask implements Runnable {
    public final int $position;
    public final MyListsActivity activity;
    public final kotlin.jvm.functions.Function0 $callback;

    public CallbackTask(int position, MyListsActivity activity, kotlin.jvm.functions.Function0 callback) {
        this.$position = position;
        this.activity = activity;
        this.$callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int marker = MyListsActivity.INIT_MARKER;
        MyListsActivity myListsActivity = this.activity;
        Intrinsics.checkNotNullParameter(myListsActivity, "this$0");
        // $position holds a generation, not a list position; for example, if 4 was captured and
        // loadGeneration is now 5, nothing runs. A null callback is skipped.
        if (this.$position == myListsActivity.loadGeneration) {
            kotlin.jvm.functions.Function0 callback = this.$callback;
            if (callback != null) {
                callback.invoke();
            }
        }
    }
}
