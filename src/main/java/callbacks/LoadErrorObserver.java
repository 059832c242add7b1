package callbacks;

import android.widget.Toast;

import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Shows the view model's load error as a toast. */
public final class LoadErrorObserver implements Function1<String, Unit> {
    public final SeriesBrowserActivity activity;

    public LoadErrorObserver(SeriesBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(String error) {
        if (error != null && !activity.isDestroyed) {
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
        }
        return Unit.INSTANCE;
    }
}
