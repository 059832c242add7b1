package app.home.cinematic

import android.animation.ValueAnimator
import android.graphics.Color
import app.playback2.ShimmerDrawable
import kotlin.math.abs

/** Animator update listener shared by two animations, chosen by [kind]:
 *  0 resizes the cards of a [SpotlightAdapter], any other value drives a
 *  [ShimmerDrawable]'s sweep. [target] is cast to the kind-specific type. */
class AnimationUpdater(
    private val kind: Int,
    private val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(anim: ValueAnimator) {
        when (kind) {
            0 -> {
                // Lerp every card from its start width toward its target width.
                // When a common width is known (>= 0), the last card takes what is
                // left of it so the row is filled exactly.
                val rs = target as SpotlightAdapter
                val f = anim.animatedFraction
                val gridW = rs.commonWidth
                val snaps = rs.pendingSnapshots as List<SpotlightAdapter.ItemSnapshot>
                var sumAnim = 0
                for (i in snaps.indices) {
                    val s = snaps[i]
                    // The exact fill applies only when gridW >= 0. For example, with gridW 900 and
                    // the first two cards at 299 and 300, the last card gets 301.
                    val animW = if (gridW >= 0 && i == snaps.size - 1) {
                        gridW - sumAnim // last card fills any rounding gap
                    } else {
                        val startW = s.width
                        // toInt() truncates, so mid-animation widths can be up to 1px under the
                        // exact lerp. At f = 1 they equal targetWidth.
                        startW + ((s.targetWidth - startW) * f).toInt()
                    }
                    sumAnim += animW
                    s.holder.setCardWidth(animW)
                }
            }
            else -> {
                val drawable = target as ShimmerDrawable
                // animatedValue must be a Float, or the cast throws. A value in 0..1 gives
                // progress 0..2 and drawable.progress -0.5..1.5.
                val progress = (anim.animatedValue as Float) * 2f
                drawable.progress = -0.5f + progress
                // Only recolour the paint when the blend weight changed.
                val k = 1f - abs(progress - 1f)
                if (k != drawable.prevProgress) {
                    drawable.prevProgress = k
                    drawable.strokePaint.color = Color.argb(
                        (Color.alpha(drawable.strokeColor) + (Color.alpha(drawable.accentStrokeColor) - Color.alpha(drawable.strokeColor)) * k).toInt(),
                        (Color.red(drawable.strokeColor) + (Color.red(drawable.accentStrokeColor) - Color.red(drawable.strokeColor)) * k).toInt(),
                        (Color.green(drawable.strokeColor) + (Color.green(drawable.accentStrokeColor) - Color.green(drawable.strokeColor)) * k).toInt(),
                        (Color.blue(drawable.strokeColor) + (Color.blue(drawable.accentStrokeColor) - Color.blue(drawable.strokeColor)) * k).toInt()
                    )
                }
                // Invalidated on every frame, because progress moves even when the colour is
                // unchanged.
                drawable.invalidateSelf()
            }
        }
    }
}
