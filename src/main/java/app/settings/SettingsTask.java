/*
 * Runnable posted by the settings fragment for two jobs, chosen by kind: kind 0 clears the
 * fragment's busy state, and any other kind moves focus to a row in the options list. The focus
 * job first tries the row's current view. If that fails, it scrolls to the row and posts a
 * ScrollToPositionTask, which tries again on a later pass of the message queue.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SettingsTask implements Runnable {

    public final int kind;

    public final SettingsFragment fragment;

    public SettingsTask(SettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.fragment = settingsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int itemCount;
        int kind = this.kind;
        SettingsFragment settingsFragment = this.fragment;
        switch (kind) {
            case 0:
                int syncKey = SettingsFragment.SYNC_KEY;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                settingsFragment.setBusy(false);
                break;
            default:
                int key = SettingsFragment.SYNC_KEY;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // Focus the "check_for_update" row, or the last row when it is missing.
                RecyclerView recyclerView;
                View view = settingsFragment.getView();
                // Nothing happens when the fragment has no view or no options RecyclerView.
                if (view != null && (recyclerView = settingsFragment.optionsView) != null) {
                    SettingsOptionAdapter settingsOptionAdapter = settingsFragment.optionAdapter;
                    int updateIndex = settingsOptionAdapter != null ? settingsOptionAdapter.indexOfId("check_for_update") : -1;
                    int position = updateIndex;
                    if (updateIndex < 0) {
                        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            // With no adapter, itemCount is taken as 1, so the fallback position
                            // is 0. With an empty adapter the position is -1 and nothing is
                            // focused. For example, 8 rows and no "check_for_update" row give
                            // position 7.
                            itemCount = adapter.getItemCount();
                        } else {
                            itemCount = 1;
                        }
                        position = itemCount - 1;
                    }
                    if (position >= 0) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                        View focusTarget = linearLayoutManager != null ? linearLayoutManager.findViewByPosition(position) : null;
                        // If a laid-out view accepts focus, the task ends here. Otherwise
                        // scrollToPosition moves toward the row and the posted task retries.
                        if (focusTarget == null || !focusTarget.requestFocus()) {
                            if (linearLayoutManager != null) {
                                linearLayoutManager.scrollToPosition(position);
                            }
                            // The posted task receives the layout manager even when it is null; in
                            // that case it falls back to focusing the RecyclerView.
                            recyclerView.post(new ScrollToPositionTask(linearLayoutManager, position, recyclerView));
                            break;
                        }
                    }
                }
                break;
        }
    }
}
