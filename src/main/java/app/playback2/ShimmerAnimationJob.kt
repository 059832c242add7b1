/*
 * Repeatedly restarts a shimmer animation on a ShimmerDrawable: after an initial sweepMs wait,
 * each pass cancels the previous animator, starts a linear 0-to-1 animator lasting fadeMs, then
 * waits cycleMs.
 */
package app.playback2

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import app.home.cinematic.AnimationUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Waits the initial delay, then replays the one-shot shimmer while the scope is active. */
internal suspend fun runShimmerLoop(
    scope: CoroutineScope,
    drawable: ShimmerDrawable,
) {
    delay(drawable.sweepMs)
    while (scope.isActive) {
        // Cancelling first keeps only one animator driving the drawable per cycle.
        drawable.animator?.cancel()
        drawable.animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = drawable.fadeMs
            interpolator = LinearInterpolator()
            addUpdateListener(AnimationUpdater(1, drawable))
            addListener(ShimmerEndListener(drawable))
            start()
        }
        delay(drawable.cycleMs)
    }
}
