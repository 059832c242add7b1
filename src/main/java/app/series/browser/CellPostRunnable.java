/*
 * Lifecycle observer that reapplies the view model's latest classic series delivery result to the
 * activity on resume, but only while the activity's selection state is not yet ready.
 */
package app.series.browser;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import app.playback2.SeriesDelivery;
import app.vod.ui.VodViewModel;

public final class CellPostRunnable implements LifecycleEventObserver {

    public final SeriesBrowserActivity activity;

    public CellPostRunnable(SeriesBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        int defaultIndex = SeriesBrowserActivity.DEFAULT_INDEX;
        SeriesBrowserActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Other lifecycle events are ignored. A ready selection state also skips the work, so a
        // resume never replaces a selection already in place.
        if (event == Lifecycle.Event.ON_RESUME && !activity.getSelectionState().isReady()) {
            VodViewModel viewModel = activity.viewModel;
            // An unset viewModel fails with the uninitialized-property exception instead of a
            // plain NullPointerException.
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            SeriesDelivery.Result delivery = (SeriesDelivery.Result) viewModel.classicSeriesDelivery.getValue();
            // If no result has been delivered yet, there is nothing to apply and the resume passes
            // silently.
            if (delivery != null) {
                activity.applyDelivery(delivery);
            }
        }
    }
}
