/*
 * Focus listener that restyles a view's GradientDrawable background as focus enters or leaves,
 * with the look picked by the mode given at construction. Views whose background is not a
 * GradientDrawable are left unchanged in both modes.
 */
package app.portal;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.elrenix.tvplayer.R;

public final class FocusBorderListener implements View.OnFocusChangeListener {

    public final Context context;
    public final int mode;

    public FocusBorderListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Mode 0 only outlines the view; other modes also fill the card background.
        switch (this.mode) {
            case 0:
                Context context = this.context;
                Intrinsics.checkNotNullParameter(context, "$context");
                Drawable bg = v.getBackground();
                GradientDrawable shape = bg instanceof GradientDrawable ? (GradientDrawable) bg : null;
                if (hasFocus) {
                    if (shape != null) {
                        // Focused: a 2-pixel stroke in the primary text colour.
                        shape.setStroke(2, ContextCompat.getColor(context, R.color.text_primary));
                    }
                } else if (shape != null) {
                    // A width of 0 and colour 0 remove the outline; the fill is not touched in
                    // this mode.
                    shape.setStroke(0, 0);
                }
                break;
            default:
                Context context2 = this.context;
                Intrinsics.checkNotNullParameter(context2, "$context");
                Drawable d = v.getBackground();
                GradientDrawable drawable = d instanceof GradientDrawable ? (GradientDrawable) d : null;
                if (hasFocus) {
                    if (drawable != null) {
                        // Focused card: the focused card fill plus a 3-pixel accent-blue stroke.
                        drawable.setColor(ContextCompat.getColor(context2, R.color.settings_bg_card_focused));
                    }
                    if (drawable != null) {
                        drawable.setStroke(3, ContextCompat.getColor(context2, R.color.settings_accent_blue));
                    }
                } else {
                    if (drawable != null) {
                        // Colour 0 is fully transparent, so an unfocused card shows no fill and no
                        // border; any fill the drawable had before it gained focus is not
                        // restored.
                        drawable.setColor(0);
                    }
                    if (drawable != null) {
                        drawable.setStroke(0, 0);
                    }
                }
                break;
        }
    }
}
