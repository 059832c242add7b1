package app.detail;

import android.view.View;

import b5.a_2;

import m4.k_2;

/**
 * Passes every focus change on with a fixed factor of 1.05.
 */
public final class FocusScaleListener implements android.view.View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean focused) {
        k_2.c(view);
        a_2.a(view, focused, 1.05f, true);
    }
}
