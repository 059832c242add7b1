package com.elrenix.tvplayer.ui.activation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * [AnimatorListenerAdapter] subclass that invokes [action] when the animation ends.
 */
class AnimatorEndListener(private val action: (() -> Unit)?) : AnimatorListenerAdapter() {
    /**
     * Also runs when the animation is cancelled, since cancel() ends it; a null action does
     * nothing.
     */
    override fun onAnimationEnd(animation: Animator) { action?.invoke() }
}
