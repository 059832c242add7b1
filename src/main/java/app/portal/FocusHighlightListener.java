/*
 * Focus listener that outlines, and in one case fills, a view's GradientDrawable background when
 * the view gains focus and clears it when focus leaves, with colors chosen by focusId. A
 * background that is any other drawable is left unchanged in every branch.
 */
package app.portal;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.ui.mylists.CategoryAdapter;

import app.settings.SettingsFragment;

/**
 * focusId 0 expects a Context and 1 expects a CategoryAdapter. Any other id expects a
 * SettingsFragment. A mismatched context throws ClassCastException.
 */
public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int focusId;
    public final Object context;

    public FocusHighlightListener(int focusId, Object context) {
        this.focusId = focusId;
        this.context = context;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int focusId = this.focusId;
        GradientDrawable gradientDrawable = null;
        Object object = this.context;
        switch (focusId) {
            case 0: {
                Context context = (Context) object;
                Drawable background = view.getBackground();
                if (background instanceof GradientDrawable) {
                    gradientDrawable = (GradientDrawable) background;
                }
                if (hasFocus) {
                    if (gradientDrawable != null) {
                        // The focused stroke is 2 pixels wide, in the accent color resolved from
                        // the stored context.
                        gradientDrawable.setStroke(2, ContextCompat.getColor(context, R.color.settings_accent_blue));
                    }
                } else if (gradientDrawable != null) {
                    gradientDrawable.setStroke(0, 0);
                }
                return;
            }
            case 1: {
                CategoryAdapter adapter = (CategoryAdapter) object;
                Drawable background = view.getBackground();
                if (background instanceof GradientDrawable) {
                    gradientDrawable = (GradientDrawable) background;
                }
                if (gradientDrawable != null) {
                    if (hasFocus) {
                        // The adapter's cinematic flag selects theme color resources, looked up
                        // through the view's own context; otherwise fixed hex colors are parsed on
                        // each focus change.
                        if (adapter.cinematic) {
                            Context context = view.getContext();
                            gradientDrawable.setColor(ContextCompat.getColor(context, R.color.cin_surface_3));
                            // This stroke is 3 pixels wide, one pixel wider than in the other two
                            // branches.
                            gradientDrawable.setStroke(3, ContextCompat.getColor(view.getContext(), R.color.cin_accent));
                        } else {
                            gradientDrawable.setColor(Color.parseColor("#303030"));
                            gradientDrawable.setStroke(3, Color.parseColor("#3D9AFF"));
                        }
                    } else {
                        // Color 0 is fully transparent, so an unfocused row loses its fill as well
                        // as its stroke.
                        gradientDrawable.setColor(0);
                        gradientDrawable.setStroke(0, 0);
                    }
                }
                return;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) object;
                Drawable background = view.getBackground();
                if (background instanceof GradientDrawable) {
                    gradientDrawable = (GradientDrawable) background;
                }
                if (hasFocus) {
                    if (gradientDrawable != null) {
                        // The stroke color is read from the fragment's focusStrokeColor field at
                        // each focus change, so a new value takes effect on the next focus.
                        gradientDrawable.setStroke(2, fragment.focusStrokeColor);
                    }
                } else if (gradientDrawable != null) {
                    gradientDrawable.setStroke(0, 0);
                }
                return;
            }
        }
    }
}
