package callbacks;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import java.util.List;

import kotlin.Unit;
import utils.SeriesFlowState;

/** Back key on the flow's lists: steps back through the flow. */
public final class EpisodeNavigationHandler implements kotlin.jvm.functions.Function0<Unit> {
    public final SeriesBrowserActivity activity;
    public final SelectionListFragment fragment;

    public EpisodeNavigationHandler(SeriesBrowserActivity activity, SelectionListFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        if (SeriesBrowserActivity.isActiveSelection(activity, fragment)) {
            activity.advance();
        }
        return Unit.INSTANCE;
    }
}
