/*
 * Handles a season pick in the series flow. The click is ignored unless the activity has a flow,
 * this fragment is the active selection and the flow is on the season screen. Otherwise the season
 * is recorded and the actions of a season request are run, moving the flow to track loading.
 */
package callbacks;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import java.util.List;

import kotlin.Unit;
import utils.SeriesFlowState;

/** Season row click on the flow's season list: selects the season and loads its tracks. */
public final class AboutRequestHandler implements kotlin.jvm.functions.Function1<VodFileOption, Unit> {
    public final SeriesBrowserActivity activity;
    public final SelectionListFragment fragment;

    public AboutRequestHandler(SeriesBrowserActivity activity, SelectionListFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(VodFileOption season) {
        SeriesFlowState flow = activity.flow;
        // A click that arrives after the screen has moved on, or from a fragment that is no longer
        // active, changes nothing and still returns Unit.
        if (flow == null || !SeriesBrowserActivity.isActiveSelection(activity, fragment)
                || flow.snapshot.screen != SeriesFlowState.SeriesFlowStatus.SEASONS) {
            return Unit.INSTANCE;
        }
        flow.selectSeason(season, false);
        // The season id is read after selectSeason, so the request names the season as the flow
        // holds it after that call.
        activity.runActions(flow.startRequest(new SeriesFlowState.SeriesFlowRequest(SeriesFlowState.SeriesFlowSource.SEASON,
                flow.seriesId, flow.snapshot.season.id, 56), SeriesFlowState.SeriesFlowStatus.TRACKS_LOADING));
        return Unit.INSTANCE;
    }
}
