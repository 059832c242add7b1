package app.vod.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import app.playback2.SeriesDelivery;
import kotlin.Unit;

/** Forwards each non-null delivery event to [VodRowViewFragment.handleDelivery]. */
public final class SelectionHandler extends Lambda implements Function1 {
    public final VodRowViewFragment fragment;

    public SelectionHandler(VodRowViewFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(
            Object o) {
        // Null results are dropped without calling the fragment. Any other value must be a
        // SeriesDelivery.Delivery, or the cast fails.
        SeriesDelivery.Delivery result = (SeriesDelivery.Delivery) o;
        if (result != null) {
            fragment.handleDelivery(result);
        }
        return Unit.INSTANCE;
    }
}
