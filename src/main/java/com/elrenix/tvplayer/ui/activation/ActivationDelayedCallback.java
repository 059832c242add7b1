/*
 * Zero-argument Kotlin function that starts the activity's preload animation toward 95, converting
 * delaySeconds into a millisecond duration, and passes in an ActivationReadyCallback bound to the
 * same activity.
 */
package com.elrenix.tvplayer.ui.activation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A function class that represents activation delayed callback.
 */
public final class ActivationDelayedCallback extends Lambda implements Function0 {
    public final ActivationActivity activity;
    public final double delaySeconds;

    public ActivationDelayedCallback(ActivationActivity activity, double delaySeconds) {
        super(0);
        this.activity = activity;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public final Object invoke() {
        // Seconds become whole milliseconds by truncation, so 1.5 gives 1500 and 0.0019 gives 1.
        ActivationActivity.animatePreload$default(this.activity, 95, (long) (this.delaySeconds * ((double) 1000)), new ActivationReadyCallback(this.activity), 4);
        return kotlin.Unit.INSTANCE;
    }
}
