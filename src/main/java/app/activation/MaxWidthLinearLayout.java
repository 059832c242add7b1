package app.activation;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

// LinearLayout that caps its measured width at 650px and always measures
// at exactly that (or the smaller available) width.
public final class MaxWidthLinearLayout extends LinearLayout {
    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY (1073741824) forces that width; e.g. an offered 1920 measures 650, an offered
        // 480 stays 480.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(Math.min(650, View.MeasureSpec.getSize(widthMeasureSpec)), 1073741824), heightMeasureSpec);
    }
}
