/*
 * Starts playback of a picked track. It returns false without a flow, from an inactive fragment,
 * away from the track screen, or when the activity has no vodItem. Otherwise it passes the track
 * and a number parsed from its id to startPlayback and runs the returned actions.
 */
package callbacks;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import java.util.List;

import kotlin.Unit;
import utils.SeriesFlowState;

/** Track row click on the flow's track list: starts the launch of that episode; true when started. */
public final class EpisodesSelectionHandler implements kotlin.jvm.functions.Function3<VodFileOption, List<VodFileOption>, Integer, Boolean> {
    public final SeriesBrowserActivity activity;
    public final SelectionListFragment fragment;

    public EpisodesSelectionHandler(SeriesBrowserActivity activity, SelectionListFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public Boolean invoke(VodFileOption track, List<VodFileOption> tracks, Integer index) {
        SeriesFlowState flow = activity.flow;
        if (flow == null || !SeriesBrowserActivity.isActiveSelection(activity, fragment)
                || flow.snapshot.screen != SeriesFlowState.SeriesFlowStatus.TRACKS || activity.vodItem == null) {
            return false;
        }
        // The number comes from the trimmed id: " 12 " gives 12. A non-numeric id such as "e12"
        // gives null, which is passed on as 0.
        Integer number = kotlin.text.StringsKt.toIntOrNull(track.getId().trim());
        List<SeriesFlowState.SeriesFlowAction> actions = flow.startPlayback(track, number != null ? number : 0);
        activity.runActions(actions);
        // True means startPlayback returned at least one action. An empty list counts as not
        // started, even though runActions was still called with it.
        return !actions.isEmpty();
    }
}
