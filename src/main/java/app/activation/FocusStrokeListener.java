/*
 * Draws or clears a focus outline on a view whose background is a GradientDrawable, resolving the
 * colour through the theme resolver with the context of the label it was built with. Mode 0 gives
 * a 2px stroke in text_primary when focused; any other mode gives a 2px white stroke. Losing focus
 * sets stroke width and colour to 0 in both modes. Views with any other background are left as
 * they are.
 */
package app.activation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import app.settings.SettingsFragment;
import app.theme.ThemeColors;
import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

public final class FocusStrokeListener implements View.OnFocusChangeListener {
    /**
     * Only 0 is tested; every other value takes the white-outline branch.
     */
    public final int mode;
    public final TextView label;

    public FocusStrokeListener(TextView label, int mode) {
        this.mode = mode;
        this.label = label;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Stroke width in px for the focused case; mode 0 drops it to 0 when focus is lost.
        int i = 2;
        GradientDrawable gradientDrawable = null;
        TextView textView = this.label;
        switch (this.mode) {
            case 0:
                int i2 = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(textView, "$this_apply");
                Drawable background = view.getBackground();
                GradientDrawable gradientDrawable2 = background instanceof GradientDrawable ? (GradientDrawable) background : null;
                if (gradientDrawable2 != null) {
                    if (!z) {
                        i = 0;
                    }
                    // Colour 0 is fully transparent, so the unfocused stroke is both zero-width
                    // and invisible.
                    int i3 = 0;
                    if (z) {
                        Context context = textView.getContext();
                        ThemeColors.INSTANCE.getClass();
                        i3 = ThemeColors.ColorResolver.resolve(context, R.color.text_primary);
                    }
                    gradientDrawable2.setStroke(i, i3);
                }
                return;
            default:
                int i4 = SettingsFragment.NONE;
                Intrinsics.checkNotNullParameter(textView, "$this_apply");
                Drawable background2 = view.getBackground();
                if (background2 instanceof GradientDrawable) {
                    gradientDrawable = (GradientDrawable) background2;
                }
                // On focus loss the outline is removed without resolving any colour, so the theme
                // lookup happens only when a view gains focus.
                if (!z) {
                    if (gradientDrawable != null) {
                        gradientDrawable.setStroke(0, 0);
                    }
                    return;
                } else {
                    if (gradientDrawable != null) {
                        Context context2 = textView.getContext();
                        ThemeColors.INSTANCE.getClass();
                        gradientDrawable.setStroke(2, ThemeColors.ColorResolver.resolve(context2, R.color.white));
                        return;
                    }
                    return;
                }
        }
    }
}
