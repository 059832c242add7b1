/*
 * Focus listener that restyles a view's GradientDrawable background. On focus it sets the focused
 * fill colour and a 3 px stroke in the focused stroke colour. On blur it sets fill and stroke to
 * zero. Views whose background is not a GradientDrawable are left untouched.
 */
package karaoke;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int focusedColor;
    public final int focusedStrokeColor;

    public FocusHighlightListener(int focusedColor, int focusedStrokeColor) {
        this.focusedColor = focusedColor;
        this.focusedStrokeColor = focusedStrokeColor;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int flags = KaraokeFragment.DEFAULT_FLAGS;
        Drawable background = view.getBackground();
        // A null background or any other drawable type yields null, so every styling step below is
        // skipped.
        GradientDrawable gradientDrawable = background instanceof GradientDrawable ? (GradientDrawable) background : null;
        if (hasFocus) {
            if (gradientDrawable != null) {
                gradientDrawable.setColor(this.focusedColor);
            }
            if (gradientDrawable != null) {
                // setStroke takes its width in pixels, so the border is 3 px at any screen
                // density.
                gradientDrawable.setStroke(3, this.focusedStrokeColor);
                return;
            }
            return;
        }
        if (gradientDrawable != null) {
            // Fill colour 0 and stroke width 0 remove the focus highlight.
            gradientDrawable.setColor(0);
        }
        if (gradientDrawable != null) {
            gradientDrawable.setStroke(0, 0);
        }
    }
}
