/*
 * Zero-argument function that calls completeActivation only while the activity's preloadVisible
 * flag is true; otherwise it sets the activity's preloadCancelPending flag and returns without
 * completing.
 */
package com.elrenix.tvplayer.ui.activation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A function class that represents activation ready callback.
 */
public final class ActivationReadyCallback extends Lambda implements Function0 {
    public final ActivationActivity activity;

    public ActivationReadyCallback(ActivationActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // The outcome depends on the flag's value at the moment of invocation, not on its value
        // when this callback was created.
        if (this.activity.preloadVisible) {
            this.activity.completeActivation();
        } else {
            this.activity.preloadCancelPending = true;
        }
        return kotlin.Unit.INSTANCE;
    }
}
