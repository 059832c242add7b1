/*
 * Observer function bound to one FileSelectionActivity that maps each loading value onto the
 * visibility of the activity's loading indicator.
 */
package listeners;

import android.view.View;

import com.elrenix.tvplayer.ui.files.FileSelectionActivity;

import kotlin.Unit;

/** Observer of FileSelectionActivity's loading flag: shows the progress indicator while loading. */
public final class LoadingHandler implements kotlin.jvm.functions.Function1<Boolean, Unit> {
    public final FileSelectionActivity activity;

    public LoadingHandler(FileSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean loading) {
        // Boolean.TRUE.equals treats null like false, so a missing value hides the indicator. GONE
        // also removes the indicator from layout.
        activity.loadingIndicator.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }
}
