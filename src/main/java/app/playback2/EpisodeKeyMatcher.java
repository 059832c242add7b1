/*
 * Kotlin Function1 predicate that returns true when a WatchedEpisode's uniqueKey() equals the key
 * given at construction; unmarkEpisodeWatched passes one built from the series and episode ids.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.WatchedEpisode;

public final class EpisodeKeyMatcher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final String uniqueKey;

    public EpisodeKeyMatcher(String uniqueKey) {
        super(1);
        this.uniqueKey = uniqueKey;
    }

    @Override
    public final Object invoke(Object obj) {
        WatchedEpisode watchedEpisode = (WatchedEpisode) obj;
        Intrinsics.checkNotNullParameter(watchedEpisode, "it");
        return Intrinsics.areEqual(watchedEpisode.uniqueKey(), this.uniqueKey);
    }
}
