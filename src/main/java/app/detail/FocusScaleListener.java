package app.detail;

import android.view.View;

import app.animation.FocusAnimations;

import m4.k_2;

/**
 * Passes every focus change on with a fixed factor of 1.05.
 */
public final class FocusScaleListener implements android.view.View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean focused) {
        k_2.c(view);
        FocusAnimations.animateScale(view, focused, 1.05f, true);
    }
}
