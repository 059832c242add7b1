package callbacks;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

/** Redraws the series flow's current screen each time the browser comes back to the front. */
public final class FlowLifecycleObserver implements DefaultLifecycleObserver {
    public final SeriesBrowserActivity activity;

    public FlowLifecycleObserver(SeriesBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        if (activity.flow != null) {
            activity.renderSnapshot(activity.flow.snapshot);
        }
    }
}
