/*
 * Function1 that returns the vod id of a HistoryItem, for callers that need a key-selector
 * function.
 */
package com.elrenix.tvplayer.ui.mylists;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.HistoryItem;

import kotlin.jvm.internal.Lambda;

/**
 * Selector that extracts the vod id from a HistoryItem.
 */
public final class VodIdSelector extends Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * A single stateless shared instance; arity 1 matches Function1.
     */
    public static final VodIdSelector INSTANCE = new VodIdSelector(1);

    public VodIdSelector(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        HistoryItem historyItem = (HistoryItem) obj;
        // A null item throws here rather than producing a null id.
        Intrinsics.checkNotNullParameter(historyItem, "it");
        return historyItem.getVodId();
    }
}
