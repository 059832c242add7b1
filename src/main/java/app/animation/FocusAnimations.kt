// Focus scale animation shared by the detail screen's cards, text rows and buttons.
@file:JvmName("FocusAnimations")

package app.animation

import android.view.View

private const val FOCUS_DURATION_MS = 150L

/**
 * Grows the view to [scale] while it has focus and back to 1 when it loses it. With [accent] the
 * focused view is also lifted (translationZ) so it draws above its neighbours.
 */
fun View.animateFocus(hasFocus: Boolean, scale: Float = 1.05f, accent: Boolean = false) {
    val target = if (hasFocus) scale else 1f
    val animator = animate().scaleX(target).scaleY(target).setDuration(FOCUS_DURATION_MS)
    if (accent) {
        animator.translationZ(if (hasFocus) 4f * resources.displayMetrics.density else 0f)
    }
    animator.start()
}

/** Java entry used by the focus listeners: same as [animateFocus]. */
fun animateScale(view: View, hasFocus: Boolean, scale: Float, accent: Boolean) {
    view.animateFocus(hasFocus, scale, accent)
}
