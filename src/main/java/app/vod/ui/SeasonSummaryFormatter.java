/*
 * A Kotlin one-argument function, shared through the FORMATTER instance, that turns one map entry
 * from season key to SeasonSnapshot into a short count text.
 */
package app.vod.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import com.elrenix.tvplayer.data.models.SeasonSnapshot;

import java.util.Map;

/**
 * Formats one `(seasonKey, SeasonSnapshot)` map entry as
 * `"<key>:<cached>/<total>"`.
 */
public final class SeasonSummaryFormatter extends Lambda implements Function1 {
    public static final SeasonSummaryFormatter FORMATTER = new SeasonSummaryFormatter(1);

    public SeasonSummaryFormatter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(
            Object o) {
        Map.Entry it = (Map.Entry) o;
        Object key = it.getKey();
        // Example: key "2" with 8 cached episode ids and totalItems 10 gives "2:8/10". The entry's
        // value must be a SeasonSnapshot, or the cast fails.
        int cached = ((SeasonSnapshot) it.getValue()).getEpisodeIds().size();
        int total = ((SeasonSnapshot) it.getValue()).getTotalItems();
        return (Object) (key + ":" + cached + "/" + total);
    }
}
