package app.playback2;

import com.elrenix.tvplayer.data.models.SyncChange;

/**
 * Tests a SyncChange against this filter's vodId; it is used as a one-argument function.
 */
public final class VodFavoriteFilter extends m4.l_2 implements kotlin.jvm.functions.Function1 {
    public final String vodId;

    public VodFavoriteFilter(String str) {
        super(1);
        this.vodId = str;
    }

    @Override
    public final Object invoke(Object item) {
        SyncChange syncChange = (SyncChange) item;
        m4.k_2.f("it", syncChange);
        // The type must be "vodFavorite" and the data's "vodId" entry must equal this filter's
        // vodId.
        return m4.k_2.a(syncChange.getType(), "vodFavorite") && m4.k_2.a(syncChange.getData().get("vodId"), this.vodId);
    }
}
