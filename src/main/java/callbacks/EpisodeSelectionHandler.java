/*
 * Opens the series About page from the flow's lists. It does nothing without a flow, from an
 * inactive fragment, or once the launch tracker reports an accepted launch. Otherwise it cancels
 * pending work, marks About as opened first and navigates there in one batch of actions.
 */
package callbacks;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import java.util.List;

import kotlin.Unit;
import utils.SeriesFlowState;

/** About key (RIGHT) on the flow's lists: shows the series About page. */
public final class EpisodeSelectionHandler implements kotlin.jvm.functions.Function0<Unit> {
    public final SeriesBrowserActivity activity;
    public final SelectionListFragment fragment;

    public EpisodeSelectionHandler(SeriesBrowserActivity activity, SelectionListFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        SeriesFlowState flow = activity.flow;
        if (flow == null || !SeriesBrowserActivity.isActiveSelection(activity, fragment)
                || flow.launchTracker.status == app.playback2.LaunchTracker.Status.LAUNCH_ACCEPTED) {
            return Unit.INSTANCE;
        }
        // The actions from cancelPending come first in the list, so they run before the navigate
        // action within the same runActions call.
        List<SeriesFlowState.SeriesFlowAction> actions = flow.cancelPending();
        // About now lies over the current stage; back (advance) returns to that stage.
        flow.openAboutFirst = true;
        actions.add(flow.navigate(SeriesFlowState.SeriesFlowStatus.ABOUT));
        activity.runActions(actions);
        return Unit.INSTANCE;
    }
}
