/*
 * Adapts VodViewModel.consumeClassicSeriesDelivery into a one-argument Kotlin function bound to
 * one view model. invoke casts its argument to SeriesDelivery.Delivery, rejects null through
 * Intrinsics, and returns that view model's answer to the caller.
 */
package com.elrenix.tvplayer.ui.series;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.playback2.SeriesDelivery;

import app.vod.ui.VodViewModel;

public final class DeliveryConsumer extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object o) {
        SeriesDelivery.Delivery delivery = (SeriesDelivery.Delivery) o;
        Intrinsics.checkNotNullParameter(delivery, "p0");
        return ((VodViewModel) getBoundReceiver()).consumeClassicSeriesDelivery(delivery);
    }

    public DeliveryConsumer(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
