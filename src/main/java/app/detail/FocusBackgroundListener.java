/*
 * Focus listener that highlights a view by recoloring its GradientDrawable background. A focused
 * view gets a surface fill and a 3-pixel accent stroke; an unfocused view gets a transparent fill
 * and no stroke.
 */
package app.detail;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.elrenix.tvplayer.R;

public final class FocusBackgroundListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = CinematicDetailFragment.INITIAL_INDEX;
        Drawable background = view.getBackground();
        GradientDrawable gradientDrawable = null;
        // A background that is not a GradientDrawable, including a null one, fails the instanceof
        // check and leaves the view unchanged.
        if (background instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) background;
        }
        if (gradientDrawable != null) {
            if (hasFocus) {
                Context context = view.getContext();
                // reading the static field initializes the color helper class
                gradientDrawable.setColor(ContextCompat.getColor(context, R.color.cin_surface_3));
                gradientDrawable.setStroke(3, ContextCompat.getColor(view.getContext(), R.color.cin_accent));
            } else {
                // Color 0 is fully transparent and a stroke width of 0 removes the border, so an
                // unfocused view shows whatever lies behind it.
                gradientDrawable.setColor(0);
                gradientDrawable.setStroke(0, 0);
            }
        }
    }
}
