/*
 * Shows the seasons loading indicator of a SeriesDetailFragment when true is emitted. False leaves
 * the indicator as it is; SeriesSeasonsLoadedHandler hides it when the seasons arrive.
 */
package app.vod.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SeasonsLoadingObserver extends Lambda implements Function1 {
    public final SeriesDetailFragment fragment;

    public SeasonsLoadingObserver(SeriesDetailFragment seriesDetailFragment) {
        super(1);
        this.fragment = seriesDetailFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        // A null emission throws; it is not treated as false.
        Intrinsics.checkNotNull(bool);
        if (bool.booleanValue()) {
            View loadingView = this.fragment.seasonsLoading;
            if (loadingView != null) {
                // Visibility 0 is VISIBLE.
                loadingView.setVisibility(0);
                return Unit.INSTANCE;
            }
            // Reached only when the indicator is still unset while loading is reported.
            Intrinsics.throwUninitializedPropertyAccessException("seasonsLoading");
            throw null;
        }
        return Unit.INSTANCE;
    }
}
