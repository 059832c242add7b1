/*
 * Focus listener that outlines a view with a 2 px stroke while focused and removes it (width 0,
 * color 0) when focus leaves, but only for GradientDrawable backgrounds. Kind 0 strokes the
 * background of the view whose focus changed, in the theme's text_primary color. Any other kind
 * strokes the background of the captured textView in white.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import app.settings.SettingsFragment;
import app.theme.ThemeColors;

public final class StrokeFocusListener implements View.OnFocusChangeListener {
    public final int kind;

    public final TextView textView;

    /**
     * For kind 0, textView supplies only the Context used to resolve the color; for the other
     * kinds it is also the view whose background is stroked.
     */
    public StrokeFocusListener(TextView textView, int i) {
        this.kind = i;
        this.textView = textView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TextView textView = this.textView;
        switch (this.kind) {
            case 0:
                int i = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(textView, "$this_apply");
                Drawable background = view.getBackground();
                GradientDrawable gradientDrawable = background instanceof GradientDrawable ? (GradientDrawable) background : null;
                if (gradientDrawable != null) {
                    // Width and color both follow hasFocus in one call: focused gives width 2 with
                    // text_primary resolved through textView's context, and unfocused gives width
                    // 0 and color 0.
                    gradientDrawable.setStroke(hasFocus ? 2 : 0, hasFocus ? ThemeColors.ColorResolver.resolve(textView.getContext(), com.elrenix.tvplayer.R.color.text_primary) : 0);
                    return;
                }
                return;
            default:
                int i2 = SettingsFragment.flags;
                Intrinsics.checkNotNullParameter(textView, "$this_apply");
                // Reads textView's background rather than the view argument, so if this listener
                // is set on another view, the stroke still lands on textView.
                Drawable background2 = textView.getBackground();
                GradientDrawable gradientDrawable2 = background2 instanceof GradientDrawable ? (GradientDrawable) background2 : null;
                if (hasFocus) {
                    if (gradientDrawable2 != null) {
                        // setStroke takes pixels, so this 2 px width does not scale with density,
                        // unlike the dp-based stroke in FocusHighlightListener.
                        gradientDrawable2.setStroke(2, ThemeColors.ColorResolver.resolve(textView.getContext(), com.elrenix.tvplayer.R.color.white));
                        return;
                    }
                    return;
                } else {
                    if (gradientDrawable2 != null) {
                        gradientDrawable2.setStroke(0, 0);
                        return;
                    }
                    return;
                }
        }
    }
}
