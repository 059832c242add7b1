package callbacks;

import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import app.playback2.SeriesDelivery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Hands each classic series delivery of the view model to the series browser. */
public final class DeliveryObserver implements Function1<SeriesDelivery.Delivery, Unit> {
    public final SeriesBrowserActivity activity;

    public DeliveryObserver(SeriesBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(SeriesDelivery.Delivery delivery) {
        if (delivery != null) {
            activity.onDelivery(delivery);
        }
        return Unit.INSTANCE;
    }
}
