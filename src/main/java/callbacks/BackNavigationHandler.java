/*
 * Retries the flow's failed request when OK is pressed. It acts only if the activity has a flow,
 * this fragment is the active selection and the flow shows its error screen. It then hands the
 * actions from retry to the activity to run.
 */
package callbacks;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import java.util.List;

import kotlin.Unit;
import utils.SeriesFlowState;

/** OK on the flow's error screen: retries the request that failed. */
public final class BackNavigationHandler implements kotlin.jvm.functions.Function0<Unit> {
    public final SeriesBrowserActivity activity;
    public final SelectionListFragment fragment;

    public BackNavigationHandler(SeriesBrowserActivity activity, SelectionListFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        SeriesFlowState flow = activity.flow;
        if (flow != null && SeriesBrowserActivity.isActiveSelection(activity, fragment)
                && flow.snapshot.screen == SeriesFlowState.SeriesFlowStatus.ERROR) {
            // The actions from retry run through the activity's runActions, the same path every
            // other flow step uses.
            activity.runActions(flow.retry());
        }
        return Unit.INSTANCE;
    }
}
