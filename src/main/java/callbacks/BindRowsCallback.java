/*
 * Binds a committed list of rows to a selection fragment, guarded by a currency check on the view,
 * adapter, generation and visibility. After binding, it can scroll to the row whose id matches
 * focusId and focus it. The focus request is posted so that it runs after the scroll.
 */
package callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;

import java.util.List;

import app.series.browser.OptionsSection;
import app.series.browser.RestoreFocusRunnable;
import kotlin.jvm.functions.Function0;

/**
 * Commit callback of a flow snapshot's rows: when the fragment still shows that snapshot, marks
 * the rows bound and moves focus to the row with focusId (else the first row).
 */
public final class BindRowsCallback implements Runnable {
    public final SelectionListFragment fragment;
    public final List<VodFileOption> rows;
    public final boolean isSeasonList;
    public final boolean restoreFocus;
    public final View view;
    public final OptionsSection adapter;
    public final long generation;
    public final Function0<Boolean> visibilityCheck;
    public final String focusId;

    public BindRowsCallback(SelectionListFragment fragment, List<VodFileOption> rows, boolean isSeasonList,
                            boolean restoreFocus, View view, OptionsSection adapter, long generation,
                            Function0<Boolean> visibilityCheck, String focusId) {
        this.fragment = fragment;
        this.rows = rows;
        this.isSeasonList = isSeasonList;
        this.restoreFocus = restoreFocus;
        this.view = view;
        this.adapter = adapter;
        this.generation = generation;
        this.visibilityCheck = visibilityCheck;
        this.focusId = focusId;
    }

    @Override
    public void run() {
        // When the check fails, nothing is stored, so a commit judged stale cannot replace the
        // fragment's rows or move focus.
        if (!SelectionListFragment.isStillCurrent$isStillCurrent(fragment, view, adapter, generation, visibilityCheck)) {
            return;
        }
        fragment.options = rows;
        // The flag is set for every bound list, whether or not it is a season list; isSeasonList
        // is not read here.
        fragment.hasLoadedSeasons = true;
        if (!restoreFocus || rows.isEmpty()) {
            return;
        }
        // Falls back to position 0 when focusId is null or matches no row, and the first match
        // wins when ids repeat. For example, focusId "3" with row ids 1, 2, 3 gives position 2.
        int position = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (focusId != null && focusId.equals(rows.get(i).getId())) {
                position = i;
                break;
            }
        }
        RecyclerView list = fragment.selectionList;
        list.scrollToPosition(position);
        // Focus is requested from a posted runnable because the row's view holder may not exist
        // until the scroll has laid it out.
        list.post(new RestoreFocusRunnable(fragment, view, adapter, position));
    }
}
