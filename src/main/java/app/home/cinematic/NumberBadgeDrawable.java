/*
 * Draws a filled accent circle with a bold centred digit, sized from screen density; the
 * constructor fixes the paints and the size, draw fits both shapes to the current bounds, and
 * alpha reaches both paints while a colour filter tints only the circle.
 */
package app.home.cinematic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.elrenix.tvplayer.R;

/** Round accent badge with the number 1, shown on the Settings pill when an update waits. */
public final class NumberBadgeDrawable extends Drawable {
    public final int intrinsicSize;
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberBadgeDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 18 dp is converted to pixels and truncated, so density 1.5 gives 27 px.
        this.intrinsicSize = (int) (18 * density);
        this.circlePaint.setColor(context.getColor(R.color.cin_accent));
        this.textPaint.setColor(context.getColor(R.color.cin_ink_on_accent));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(11 * density);
        this.textPaint.setFakeBoldText(true);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The shorter side sets the radius so the circle fits non-square bounds; for example,
        // bounds of 36 by 30 give a radius of 15.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, this.circlePaint);
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyph box is centred on the circle.
        float baseline = bounds.exactCenterY() - (this.textPaint.descent() + this.textPaint.ascent()) / 2f;
        canvas.drawText("1", bounds.exactCenterX(), baseline, this.textPaint);
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.intrinsicSize;
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.intrinsicSize;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.circlePaint.setAlpha(alpha);
        this.textPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.circlePaint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        // Translucent because the pixels outside the circle are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
