/*
 * Exposes a vod-id-to-index map as a one-argument function: invoking it with a vod id returns the
 * mapped Integer, or null if the id is absent.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import java.util.Map;

public final class VodIdToIndexLookup extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Map<String, Integer> vodIdToIndex;

    public VodIdToIndexLookup(Map<String, Integer> map) {
        super(1);
        this.vodIdToIndex = map;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String vodId = (String) obj;
        Intrinsics.checkNotNullParameter(vodId, "vodId");
        return this.vodIdToIndex.get(vodId);
    }
}
