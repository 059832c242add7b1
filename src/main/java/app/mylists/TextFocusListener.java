/*
 * Styles one sidebar row as focus changes. The focused row gets a highlight drawable, grows
 * slightly and switches its text color and shadow. The unfocused row gets a rounded tinted
 * background and its resting text color back.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.ui.mylists.SidebarMenu;

public final class TextFocusListener implements View.OnFocusChangeListener {
    public final TextView textView;
    public final int textColor;
    public final SidebarMenu owner;

    /**
     * textColor is the resting color restored on blur, and owner supplies the density used for the
     * corner radius.
     */
    public TextFocusListener(TextView textView, int textColor, SidebarMenu owner) {
        this.textView = textView;
        this.textColor = textColor;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TextView textView = this.textView;
        Intrinsics.checkNotNullParameter(textView, "$textView");
        SidebarMenu owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        if (hasFocus) {
            view.setBackgroundResource(R.drawable.hs_row_focused);
            // The row grows to 1.15 times its height and 1.01 times its width over 100 ms. The
            // text factors below are the reciprocals, 1/1.15 ≈ 0.8696 and 1/1.01 ≈ 0.9901, so the
            // text's visible size stays the same.
            view.animate().scaleY(1.15F).scaleX(1.01F).setDuration(100L).start();
            textView.setTextColor(-16766876);
            textView.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
            // Counter-scale the text so it keeps its size inside the enlarged row
            textView.animate().scaleY(0.86956525F).scaleX(0.990099F).setDuration(100L).start();
        } else {
            // A fresh GradientDrawable is built on each blur, with a corner radius of 4 scaled by
            // owner.density, for example 8 px at density 2.
            GradientDrawable background = new GradientDrawable();
            background.setColor(1142298909);
            background.setCornerRadius(4 * owner.density);
            view.setBackground(background);
            // Both the row and the text return to scale 1, which undoes the growth and the
            // counter-scale together.
            view.animate().scaleY(1.0F).scaleX(1.0F).setDuration(100L).start();
            textView.setTextColor(textColor);
            textView.setShadowLayer(1.0F, 0.0F, -1.0F, -15587002);
            textView.animate().scaleY(1.0F).scaleX(1.0F).setDuration(100L).start();
        }

    }
}
