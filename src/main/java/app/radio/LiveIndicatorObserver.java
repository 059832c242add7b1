/*
 * Drives the fragment's on-air decoration from a playing flag. For true, it shows the live
 * indicator and on-air label and starts repeating animators: inner and outer pulses, one scaleY
 * animator per equalizer bar, and an alpha blink on the label. It stores each animator on the
 * fragment. For false, it hides the label, asks the fragment to reset the pulses and cancel the
 * equalizer animators, cancels the blink and restores full label alpha.
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Starts or stops the live indicator, pulse, equalizer and on-air animations.
 */
public final class LiveIndicatorObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        public final RadioFragment fragment;
        public LiveIndicatorObserver(RadioFragment _fragment) {
            super(1);
            fragment = _fragment;
        }

        @Override public Object invoke(Object obj) {
            Boolean isPlaying = (Boolean) obj;
            // A null flag throws NullPointerException here instead of being read as false.
            Intrinsics.checkNotNull(isPlaying);
            boolean playing = isPlaying.booleanValue();
            // The flag is recorded before any view is touched, so it is updated even when a
            // missing view makes the method throw further down.
            fragment.playbackRequested = playing;
            View liveIndicator = fragment.liveIndicator;
            if (liveIndicator != null) {
                // 0 is View.VISIBLE and 8 is View.GONE.
                liveIndicator.setVisibility(playing ? 0 : 8);
                if (playing) {
                    TextView onAirLabel = fragment.onAirLabel;
                    if (onAirLabel != null) {
                        onAirLabel.setVisibility(0);
                        View pulse = fragment.playingPulse;
                        if (pulse != null) {
                            pulse.setVisibility(0);
                            // The inner pulse grows from full size to 125% while fading from 0.6
                            // alpha to fully transparent.
                            ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(fragment.playingPulse,
                                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.25f),
                                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.25f),
                                    PropertyValuesHolder.ofFloat(View.ALPHA, 0.6f, 0.0f));
                            pulseAnimator.setDuration(1500);
                            // -1 is ValueAnimator.INFINITE; with the default RESTART mode, each
                            // 1.5-second cycle jumps back to full size and 0.6 alpha.
                            pulseAnimator.setRepeatCount(-1);
                            pulseAnimator.setInterpolator(new LinearInterpolator());
                            pulseAnimator.start();
                            fragment.pulseAnimator = pulseAnimator;
                            View outerPulse = fragment.playingPulseOuter;
                            if (outerPulse != null) {
                                outerPulse.setVisibility(0);
                                // The field is read a second time, and both reads must be
                                // non-null; either failure reports the same field name.
                                View outer = fragment.playingPulseOuter;
                                if (outer != null) {
                                    // The outer pulse scales further, to 135%, and starts fainter
                                    // at 0.4 alpha, over a longer 2-second cycle.
                                    ObjectAnimator outerPulseAnimator = ObjectAnimator.ofPropertyValuesHolder(outer,
                                            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.35f),
                                            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.35f),
                                            PropertyValuesHolder.ofFloat(View.ALPHA, 0.4f, 0.0f));
                                    outerPulseAnimator.setDuration(2000);
                                    // The 500 ms delay applies only before the first cycle; later
                                    // repeats follow each other with no gap.
                                    outerPulseAnimator.setStartDelay(500);
                                    outerPulseAnimator.setRepeatCount(-1);
                                    outerPulseAnimator.setInterpolator(new LinearInterpolator());
                                    outerPulseAnimator.start();
                                    fragment.outerPulseAnimator = outerPulseAnimator;
                                    // Runs before the loop below adds fresh bar animators to
                                    // equalizerAnimators, so whatever it clears cannot include the
                                    // new ones.
                                    fragment.cancelEqualizerAnimations();
                                    // One period in milliseconds for each of the first five bars,
                                    // so neighbouring bars move out of step.
                                    long[] durations = new long[]{280, 380, 320, 420, 350};
                                    ViewGroup container = fragment.radioEqualizerContainer;
                                    if (container == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("radioEqualizerContainer");
                                        throw null;
                                    }
                                    // The child count is read once; a container with no children
                                    // starts no bar animators.
                                    int childCount = container.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        ViewGroup viewGroup = fragment.radioEqualizerContainer;
                                        if (viewGroup != null) {
                                            ObjectAnimator barAnimator = ObjectAnimator.ofFloat(viewGroup.getChildAt(i), "scaleY", new float[]{0.2f, 1.0f});
                                            // Bars past the fifth fall back to 350 ms. For
                                            // example, child 2 gets 320 ms and child 6 gets 350
                                            // ms.
                                            barAnimator.setDuration(i >= 0 && i <= 4 ? durations[i] : 350);
                                            // 2 is ValueAnimator.REVERSE, so each bar grows from
                                            // 20% height to full and shrinks back smoothly instead
                                            // of snapping down.
                                            barAnimator.setRepeatMode(2);
                                            barAnimator.setRepeatCount(-1);
                                            barAnimator.setInterpolator(new LinearInterpolator());
                                            barAnimator.start();
                                            fragment.equalizerAnimators.add(barAnimator);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("radioEqualizerContainer");
                                            throw null;
                                        }
                                    }
                                    TextView onAir = fragment.onAirLabel;
                                    if (onAir != null) {
                                        // The label dims to 0.6 alpha and back over 1.2 seconds
                                        // each way, reversing like the bars, with easing at both
                                        // ends.
                                        ObjectAnimator onAirAnimator = ObjectAnimator.ofFloat(onAir, "alpha", new float[]{1.0f, 0.6f});
                                        onAirAnimator.setDuration(1200);
                                        onAirAnimator.setRepeatMode(2);
                                        onAirAnimator.setRepeatCount(-1);
                                        onAirAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                        onAirAnimator.start();
                                        fragment.onAirAnimator = onAirAnimator;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("onAirLabel");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("playingPulseOuter");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("playingPulseOuter");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("playingPulse");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("onAirLabel");
                        throw null;
                    }
                } else {
                    TextView onAirLabel2 = fragment.onAirLabel;
                    if (onAirLabel2 != null) {
                        // 4 is View.INVISIBLE, so the label keeps its layout space while hidden,
                        // unlike the live indicator, which goes GONE.
                        onAirLabel2.setVisibility(4);
                        fragment.resetPulseAnimations();
                        fragment.cancelEqualizerAnimations();
                        // Cancelling can leave the label at whatever alpha the blink had reached,
                        // which is why alpha is set back to 1 just after.
                        if (fragment.onAirAnimator != null) {
                            fragment.onAirAnimator.cancel();
                        }
                        TextView onAirLabel3 = fragment.onAirLabel;
                        if (onAirLabel3 != null) {
                            onAirLabel3.setAlpha(1.0f);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("onAirLabel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("onAirLabel");
                        throw null;
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            // Reached only when liveIndicator is null; by then nothing but playbackRequested has
            // changed.
            Intrinsics.throwUninitializedPropertyAccessException("liveIndicator");
            throw null;
        }
}
