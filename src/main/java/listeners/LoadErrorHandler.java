/*
 * Observer function bound to one FileSelectionActivity. Each non-null error string is shown as a
 * long toast in that activity's context, and null shows nothing.
 */
package listeners;

import android.widget.Toast;

import com.elrenix.tvplayer.ui.files.FileSelectionActivity;

import kotlin.Unit;

/** Observer of FileSelectionActivity's load error: shows it as a toast. */
public final class LoadErrorHandler implements kotlin.jvm.functions.Function1<String, Unit> {
    public final FileSelectionActivity activity;

    public LoadErrorHandler(FileSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(String error) {
        // Null is skipped, so only actual messages reach Toast.makeText. The return value is
        // always Unit.
        if (error != null) {
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
        }
        return Unit.INSTANCE;
    }
}
