/*
 * Reacts to focus changes by handing the view, after a non-null check, and its focus state to
 * FocusAnimations.animateScale with a 1.05 scale factor.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.animation.FocusAnimations;


public final class FocusScaleListener implements android.view.View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean focused) {
        Intrinsics.checkNotNull(view);
        FocusAnimations.animateScale(view, focused, 1.05f, true);
    }
}
