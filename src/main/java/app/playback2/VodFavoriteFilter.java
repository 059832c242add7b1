/*
 * Predicate over SyncChange items that is true only for changes of type vodFavorite whose data
 * holds this filter's vodId under the key vodId. Both tests are exact equals matches, and an item
 * that is not a SyncChange fails the cast.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.SyncChange;

public final class VodFavoriteFilter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final String vodId;

    public VodFavoriteFilter(String str) {
        super(1);
        this.vodId = str;
    }

    @Override
    public final Object invoke(Object item) {
        SyncChange syncChange = (SyncChange) item;
        Intrinsics.checkNotNullParameter(syncChange, "it");
        return Intrinsics.areEqual(syncChange.getType(), "vodFavorite") && Intrinsics.areEqual(syncChange.getData().get("vodId"), this.vodId);
    }
}
