/*
 * One-argument lambda that stores each received subtitle list in the activity's externalSubtitles
 * field, replacing any earlier list. It then logs the number of entries through i5.a_2.a.a.
 */
package app.ui.movie;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.movie.MovieBrowserActivity;

import java.util.List;

/**
 * Stores the external subtitles received from the create_link API on the activity.
 */
public final class SubtitlesReceivedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MovieBrowserActivity activity;

    public SubtitlesReceivedHandler(MovieBrowserActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        // A null list throws here before the field is written, so the activity keeps its previous
        // subtitles in that case.
        Intrinsics.checkNotNull(list);
        activity.externalSubtitles = list;
        i5.a_2.a.a(androidx.recyclerview.widget.f_2.c(
            "MovieBrowserActivity: Received ", list.size(), " external subtitles from create_link API"
        ));
        return kotlin.Unit.INSTANCE;
    }
}
