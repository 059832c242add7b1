/*
 * Copies each animator frame into the activity's preload progress bar; the animator must produce
 * Int values or the cast throws.
 */
package app.activation

import android.animation.ValueAnimator
import com.elrenix.tvplayer.ui.activation.ActivationActivity

class ProgressAnimatorListener(
    private val activity: ActivationActivity,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        activity.preloadProgressBar.progress = animator.animatedValue as Int
    }
}
