/*
 * Focus listener that calls FocusAnimations.animateScale with the focus state, a 1.06 scale factor
 * and false for each focus change.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.animation.FocusAnimations;

public final class ScaleOnFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Intrinsics.checkNotNull(view);
        FocusAnimations.animateScale(view, hasFocus, 1.06f, false);
    }
}
