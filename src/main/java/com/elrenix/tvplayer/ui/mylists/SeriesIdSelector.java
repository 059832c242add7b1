/*
 * Function1 that returns the series id of an InProgressSeries, for callers that need a
 * key-selector function.
 */
package com.elrenix.tvplayer.ui.mylists;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.InProgressSeries;

import kotlin.jvm.internal.Lambda;

/**
 * Selector that extracts the series id from an InProgressSeries.
 */
public final class SeriesIdSelector extends Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * One shared instance with arity 1, since the selector holds no state.
     */
    public static final SeriesIdSelector INSTANCE = new SeriesIdSelector(1);

    public SeriesIdSelector(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        InProgressSeries inProgressSeries = (InProgressSeries) obj;
        // Throws if given null instead of returning a null id.
        Intrinsics.checkNotNullParameter(inProgressSeries, "it");
        return inProgressSeries.getSeriesId();
    }
}
