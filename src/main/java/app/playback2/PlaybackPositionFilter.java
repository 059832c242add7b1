/*
 * Predicate over SyncChange items that is true only for changes of type playbackPosition whose
 * data holds this filter's videoUrlHash under the key videoUrlHash. Both tests are exact equals
 * matches, and an item that is not a SyncChange fails the cast.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.SyncChange;

public final class PlaybackPositionFilter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final String videoUrlHash;

    public PlaybackPositionFilter(String str) {
        super(1);
        this.videoUrlHash = str;
    }

    @Override
    public final Object invoke(Object item) {
        SyncChange syncChange = (SyncChange) item;
        Intrinsics.checkNotNullParameter(syncChange, "it");
        return Intrinsics.areEqual(syncChange.getType(), "playbackPosition") && Intrinsics.areEqual(syncChange.getData().get("videoUrlHash"), this.videoUrlHash);
    }
}
