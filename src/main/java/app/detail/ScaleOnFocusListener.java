package app.detail;

import android.view.View;

import app.animation.FocusAnimations;

/**
 * Focus listener that scales the view according to its focus state.
 */
public final class ScaleOnFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        m4.k_2.c(view);
        // The factor is 1.06; hasFocus decides which way the animation goes.
        FocusAnimations.animateScale(view, hasFocus, 1.06f, false);
    }
}
