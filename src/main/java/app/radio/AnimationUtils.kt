package app.radio

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView

/**
 * The radio now-playing panel's animations: the two pulse rings, the ON AIR label blink, the
 * equalizer bars and the ambient glow. Every animator loops until its owner cancels it.
 */
object AnimationUtils {

    class RadioPulseParams(
        val innerView: View,
        val outerView: View,
        val onAirLabel: TextView,
        val mainHandler: Handler
    )

    /** Inner ring: grows from its size to 1.3x while fading out, once every 1.2 s. */
    fun animateRadioPulse(params: RadioPulseParams): ObjectAnimator = pulse(params.innerView, 0L)

    /** Outer ring: the same pulse half a cycle later. */
    fun getOuterPulseAnimator(outerView: View): ObjectAnimator = pulse(outerView, 600L)

    private fun pulse(view: View, delay: Long): ObjectAnimator {
        view.visibility = View.VISIBLE
        return ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.3f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.3f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0.6f, 0f)
        ).apply {
            duration = 1200L
            startDelay = delay
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    /**
     * Blinks the label between full and 40% opacity every 800 ms. It runs on [handler], so
     * clearing the handler's callbacks ends it.
     */
    fun startOnAirLabelPulse(onAirLabel: TextView, handler: Handler) {
        handler.postDelayed(object : Runnable {
            override fun run() {
                onAirLabel.alpha = if (onAirLabel.alpha < 1f) 1f else 0.4f
                handler.postDelayed(this, 800L)
            }
        }, 800L)
    }

    /**
     * Bounces each bar of [container] between 30% and full height, out of step. Animators still in
     * [collector] are cancelled first; the new ones are returned.
     */
    fun animateEqualizerBars(container: ViewGroup, collector: List<ObjectAnimator>): List<ObjectAnimator> {
        collector.forEach { it.cancel() }
        val durations = longArrayOf(300L, 420L, 360L, 480L, 330L)
        return (0 until container.childCount).map { i ->
            ObjectAnimator.ofFloat(container.getChildAt(i), View.SCALE_Y, 0.3f, 1f).apply {
                duration = durations[i % durations.size]
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }
        }
    }

    /** Slowly breathes the ambient background between 35% and 55% opacity. */
    fun animateAmbientGlow(view: View): ObjectAnimator =
        ObjectAnimator.ofFloat(view, View.ALPHA, 0.35f, 0.55f).apply {
            duration = 3000L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
}
