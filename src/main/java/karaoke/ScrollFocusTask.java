/*
 * Runnable that focuses a laid-out item in a LinearLayoutManager: mode 0 focuses the item after
 * position, and any other mode focuses the item at position. When no view exists there, nothing
 * happens.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class ScrollFocusTask implements Runnable {
    public final int mode;
    public final LinearLayoutManager layoutManager;
    public final int position;

    public ScrollFocusTask(LinearLayoutManager linearLayoutManager, int position, int mode) {
        this.mode = mode;
        this.layoutManager = linearLayoutManager;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Focus the item after the given position
                LinearLayoutManager linearLayoutManager = this.layoutManager;
                Intrinsics.checkNotNullParameter(linearLayoutManager, "$lm");
                // Example: position 4 focuses item 5; past the last laid-out item the lookup gives
                // null.
                View next = linearLayoutManager.findViewByPosition(this.position + 1);
                if (next != null) {
                    next.requestFocus();
                    return;
                }
                return;
            }
            default: {
                LinearLayoutManager manager = this.layoutManager;
                View target;
                // Only this branch accepts a null layout manager; mode 0 throws on it.
                if (manager == null || (target = manager.findViewByPosition(this.position)) == null) {
                    return;
                }
                target.requestFocus();
                return;
            }
        }
    }
}
