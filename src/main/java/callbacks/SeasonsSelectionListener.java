package callbacks;

import com.elrenix.tvplayer.ui.series.SelectionListFragment;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Called by a flow-managed list fragment once its views are ready: binds the current snapshot. */
public final class SeasonsSelectionListener implements Function1<SelectionListFragment, Unit> {
    public final SeriesBrowserActivity activity;

    public SeasonsSelectionListener(SeriesBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(SelectionListFragment fragment) {
        if (activity.flow != null) {
            activity.applySnapshot(fragment, activity.flow.snapshot);
        }
        return Unit.INSTANCE;
    }
}
