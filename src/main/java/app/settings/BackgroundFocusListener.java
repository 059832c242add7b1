/*
 * Recolours the fill of a TextView's GradientDrawable background as its focus changes. While the
 * view is focused the fill is the fragment's focusColor, and when focus leaves it is a fixed
 * colour parsed from a hex string. The listener keeps the TextView and SettingsFragment it was
 * built with and reads focusColor on every focus change, so a later change to that field takes
 * effect on the next event. Both values of kind run the same steps.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

public final class BackgroundFocusListener implements View.OnFocusChangeListener {

    /**
     * Set once at construction; it picks the switch branch in onFocusChange.
     */
    public final int kind;

    public final TextView textView;

    /**
     * Supplies focusColor, which is read on each gain of focus rather than copied into this
     * listener.
     */
    public final SettingsFragment fragment;

    public BackgroundFocusListener(TextView textView, SettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.textView = textView;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                int syncKey = SettingsFragment.SYNC_KEY;
                Intrinsics.checkNotNullParameter(this.textView, "$this_apply");
                SettingsFragment settingsFragment = this.fragment;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // Only a GradientDrawable can be recoloured here. Any other background type, or no
                // background, gives null, and the view is then left unchanged in either focus
                // state.
                Drawable background = this.textView.getBackground();
                GradientDrawable gradientDrawable = background instanceof GradientDrawable ? (GradientDrawable) background : null;
                if (hasFocus) {
                    if (gradientDrawable != null) {
                        gradientDrawable.setColor(settingsFragment.focusColor);
                        break;
                    }
                } else if (gradientDrawable != null) {
                    // The string is parsed again on each blur, but it never changes, so every blur
                    // sets the same colour.
                    gradientDrawable.setColor(Color.parseColor("#33FFFFFF"));
                    break;
                }
                break;
            default:
                int key = SettingsFragment.SYNC_KEY;
                Intrinsics.checkNotNullParameter(this.textView, "$this_apply");
                SettingsFragment settingsFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(settingsFragment2, "this$0");
                Drawable background2 = this.textView.getBackground();
                GradientDrawable gradientDrawable2 = background2 instanceof GradientDrawable ? (GradientDrawable) background2 : null;
                if (hasFocus) {
                    if (gradientDrawable2 != null) {
                        gradientDrawable2.setColor(settingsFragment2.focusColor);
                        break;
                    }
                } else if (gradientDrawable2 != null) {
                    gradientDrawable2.setColor(Color.parseColor("#33FFFFFF"));
                    break;
                }
                break;
        }
    }
}
