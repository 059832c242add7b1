package com.elrenix.tvplayer.ui.mylists;

import com.elrenix.tvplayer.data.models.HistoryItem;

import m4.k_2;
import m4.l_2;

/**
 * Selector that extracts the vod id from a HistoryItem.
 */
public final class VodIdSelector extends l_2 implements kotlin.jvm.functions.Function1 {
    /**
     * The selector holds no state, so this one shared instance can serve every call; a
     * non-HistoryItem argument fails the cast below.
     */
    public static final VodIdSelector INSTANCE = new VodIdSelector(1);

    public VodIdSelector(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        HistoryItem historyItem = (HistoryItem) obj;
        k_2.f("it", historyItem);
        return historyItem.getVodId();
    }
}
