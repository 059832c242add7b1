/*
 * Restyles a row on focus change. Gaining focus gives the row a drawable background, a 100 ms grow
 * and a highlighted label. Losing focus restores scale 1 and a rounded fill built from scratch.
 * The label is scaled against the row so its text keeps the same size.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.R;

/**
 * Focus listener for a row: scales the row and restyles its label when focus is gained or lost.
 */
public final class RowFocusListener implements View.OnFocusChangeListener {

    public final TextView label;
    public final int unfocusedColor;
    public final float scale;

    public RowFocusListener(TextView label, int unfocusedColor, float scale) {
        this.label = label;
        this.unfocusedColor = unfocusedColor;
        this.scale = scale;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TextView textView = label;
        Intrinsics.checkNotNullParameter(textView, "$textView");

        int requestCode = VodRowViewFragment.ROW_REQUEST_CODE;
        if (hasFocus) {
            view.setBackgroundResource(R.drawable.hs_row_focused);
            // The row grows by 15% vertically and 1% horizontally; the label's factors below are
            // the inverses, since 1.15 × 0.86956525 ≈ 1 and 1.01 × 0.990099 ≈ 1.
            view.animate().scaleY(1.15f).scaleX(1.01f).setDuration(100L).start();
            textView.setTextColor(-16766876);
            textView.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
            // Counter-scales the label so its text keeps its size inside the enlarged row.
            textView.animate().scaleY(0.86956525f).scaleX(0.990099f).setDuration(100L).start();
        } else {
            // Rounded translucent row background.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(1142298909);

            // The corner radius follows scale, for example 4 × 2.0 = 8 pixels; a new drawable is
            // made on every loss of focus.
            gradientDrawable.setCornerRadius(4.0f * scale);
            view.setBackground(gradientDrawable);
            view.animate().scaleY(1.0f).scaleX(1.0f).setDuration(100L).start();

            textView.setTextColor(unfocusedColor);
            textView.setShadowLayer(1.0f, 0.0f, -1.0f, -15587002);
            textView.animate().scaleY(1.0f).scaleX(1.0f).setDuration(100L).start();
        }
    }
}
