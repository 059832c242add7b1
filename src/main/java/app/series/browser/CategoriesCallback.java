/*
 * Receives a list and, unless the browser activity reports it is locked, stores it as the
 * activity's pending subtitles, putting an empty list in place of null.
 */
package app.series.browser;

import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import java.util.List;

public final class CategoriesCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final SeriesBrowserActivity activity;

    public CategoriesCallback(SeriesBrowserActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        List list = (List) value;
        int defaultIndex = SeriesBrowserActivity.DEFAULT_INDEX;
        SeriesBrowserActivity activity = this.activity;
        // While locked the update is skipped, so any earlier pending list stays as it was.
        if (!activity.isLocked()) {
            activity.pendingSubtitles = list != null ? list : kotlin.collections.CollectionsKt.emptyList();
        }
        return kotlin.Unit.INSTANCE;
    }
}
