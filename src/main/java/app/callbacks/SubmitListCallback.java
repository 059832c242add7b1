package app.callbacks;

import app.mylists.CallbackTask;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

/**
 * Runs when the My Lists grid has applied a submitted list: if that list still belongs to the
 * current load, the update ends, its callback runs and a queued update follows.
 */
public final class SubmitListCallback implements Runnable {
    public final int generation;
    public final MyListsActivity activity;
    public final kotlin.jvm.functions.Function0 onDone;

    public SubmitListCallback(int generation, MyListsActivity activity, kotlin.jvm.functions.Function0 onDone) {
        this.generation = generation;
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        MyListsActivity activity = this.activity;
        activity.favoritesGrid.post(new CallbackTask(generation, activity, onDone));
        if (generation == activity.loadGeneration) {
            activity.isUpdating = false;
            Runnable next = activity.updateQueue.poll();
            if (next != null) {
                next.run();
            }
        }
    }
}
