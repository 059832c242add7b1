/*
 * Marks a focused TextView with an outline and a different text colour. On focus it draws a
 * 2-pixel stroke in the fragment's focusColor around a GradientDrawable background and sets the
 * text_primary colour. On blur it removes the stroke and sets text_secondary. Both values of kind
 * run the same steps, and focusColor is read from the fragment on each focus change.
 */
package app.settings;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.R;

public final class TextColorFocusListener implements View.OnFocusChangeListener {

    /**
     * Set once at construction; it picks the switch branch.
     */
    public final int kind;

    public final TextView textView;

    public final SettingsFragment fragment;

    public TextColorFocusListener(TextView textView, SettingsFragment settingsFragment, int kind) {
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
                Drawable background = this.textView.getBackground();
                // Any background other than a GradientDrawable gives null. The stroke step is then
                // skipped, but the text colour still changes.
                GradientDrawable gradientDrawable = background instanceof GradientDrawable ? (GradientDrawable) background : null;
                if (hasFocus) {
                    if (gradientDrawable != null) {
                        // setStroke changes only the outline, not the fill colour of the drawable.
                        gradientDrawable.setStroke(2, settingsFragment.focusColor);
                    }
                    TextView textView = this.textView;
                    Context context = textView.getContext();
                    // ContextCompat.getColor resolves the colour resource against the view's own
                    // context on each focus change.
                    textView.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
                    break;
                } else {
                    if (gradientDrawable != null) {
                        // With width 0 and colour 0, no outline is drawn.
                        gradientDrawable.setStroke(0, 0);
                    }
                    TextView textView2 = this.textView;
                    Context context2 = textView2.getContext();
                    // The blur branch always resets the text colour, even when the background was
                    // not a GradientDrawable.
                    textView2.setTextColor(ContextCompat.getColor(context2, R.color.text_secondary));
                    break;
                }
            default:
                int key = SettingsFragment.SYNC_KEY;
                Intrinsics.checkNotNullParameter(this.textView, "$this_apply");
                SettingsFragment settingsFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(settingsFragment2, "this$0");
                Drawable background2 = this.textView.getBackground();
                GradientDrawable gradientDrawable2 = background2 instanceof GradientDrawable ? (GradientDrawable) background2 : null;
                if (hasFocus) {
                    if (gradientDrawable2 != null) {
                        gradientDrawable2.setStroke(2, settingsFragment2.focusColor);
                    }
                    TextView textView3 = this.textView;
                    Context context3 = textView3.getContext();
                    textView3.setTextColor(ContextCompat.getColor(context3, R.color.text_primary));
                    break;
                } else {
                    if (gradientDrawable2 != null) {
                        gradientDrawable2.setStroke(0, 0);
                    }
                    TextView textView4 = this.textView;
                    Context context4 = textView4.getContext();
                    textView4.setTextColor(ContextCompat.getColor(context4, R.color.text_secondary));
                    break;
                }
        }
    }
}
