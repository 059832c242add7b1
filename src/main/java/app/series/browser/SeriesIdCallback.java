/*
 * Receives a string and, when the activity is not locked and the value is not null, starts
 * playback with it and then clears the view model's subtitle error.
 */
package app.series.browser;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import app.vod.ui.VodViewModel;

public final class SeriesIdCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final SeriesBrowserActivity activity;

    public SeriesIdCallback(SeriesBrowserActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        String query = (String) value;
        int defaultIndex = SeriesBrowserActivity.DEFAULT_INDEX;
        SeriesBrowserActivity activity = this.activity;
        // A null value or a locked activity skips playback and leaves any subtitle error
        // untouched.
        if (!activity.isLocked() && query != null) {
            activity.startPlayback(query);
            VodViewModel viewModel = activity.viewModel;
            // The error is cleared only after startPlayback returns; an unset viewModel fails with
            // the uninitialized-property exception.
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            viewModel.clearSubtitleError();
        }
        return kotlin.Unit.INSTANCE;
    }
}
