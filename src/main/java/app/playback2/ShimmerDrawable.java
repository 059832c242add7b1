/*
 * Draws a placeholder card in three layers on each frame: a translucent rounded fill, an optional
 * highlight band, and a rounded outline on top. The band's horizontal position comes from
 * progress, a fraction of the bounds width that is set from outside. ShimmerEndListener sets
 * progress back to -1, which hides the band. The inset rectangle and the gradient are rebuilt only
 * when the bounds size changes and are reused between frames.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class ShimmerDrawable extends Drawable {

    public final float strokeWidth;

    public final Paint fillPaint;

    public final Paint shimmerPaint;

    public final Paint strokePaint;

    public final RectF bounds;

    public float progress;

    public float prevProgress;

    public LinearGradient gradient;

    public final Matrix shaderMatrix;

    public int lastWidth;

    public int lastHeight;

    public ValueAnimator animator;

    public kotlinx.coroutines.Job callback;
    public static final int FLAGS_NONE = 0;

    /**
     * Same value as the outline paint's starting color; ShimmerEndListener restores the outline to
     * this color.
     */
    public final int strokeColor = 0x30D8A903;

    public final int accentStrokeColor = -1864849149;

    public final long fadeMs = 700L;

    public final long cycleMs = 8000L;

    public final long sweepMs = 1500L;

    /**
     * Half the band's width as a fraction of the bounds width: at 400 px wide, the gradient spans
     * -140 to 140 px before translation.
     */
    public final float gradientScale = 0.35f;

    /**
     * Middle stop of the gradient; the outer stops are transparent 0, so the band fades out toward
     * both of its edges.
     */
    public final int highlightColor = 1440262403;

    public ShimmerDrawable(float corner, float strokeWidth) {

        this.cornerRadius = corner;
        this.strokeWidth = strokeWidth;

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(0x35333333);
        fill.setStyle(Paint.Style.FILL);
        this.fillPaint = fill;

        this.shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setColor(0x30D8A903);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(strokeWidth);
        this.strokePaint = stroke;

        this.bounds = new RectF();

        this.shaderMatrix = new Matrix();

        this.progress = -1f; // Start off-screen
        this.prevProgress = -1f;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Rect rect = getBounds();
        Intrinsics.checkNotNullExpressionValue(rect, "getBounds(...)");
        int width = rect.width();
        // Empty bounds draw nothing and leave lastWidth and lastHeight untouched. Because both
        // start at 0 and only positive sizes get past this check, the first real draw always
        // builds the gradient.
        if (width <= 0 || rect.height() <= 0) {
            return;
        }
        int currentWidth = rect.width();
        RectF rectF = this.bounds;
        if (currentWidth != this.lastWidth || rect.height() != this.lastHeight) {
            int newWidth = rect.width();
            int height = rect.height();
            this.lastWidth = newWidth;
            this.lastHeight = height;
            float left = rect.left;
            float stroke = this.strokeWidth;
            // Insets by half the stroke width because the stroke is centered on the path: bounds 0
            // to 200 with stroke 4 give 2 to 198, which keeps the outline inside the bounds.
            rectF.set(left + (stroke / 2.0f), rect.top + (stroke / 2.0f), rect.right - (stroke / 2.0f), rect.bottom - (stroke / 2.0f));
            float halfSpan = rect.width() * this.gradientScale;
            this.gradient = new LinearGradient(-halfSpan, 0.0f, halfSpan, 0.0f, new int[]{0, this.highlightColor, 0}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
        }
        float radius = this.cornerRadius;
        canvas.drawRoundRect(rectF, radius, radius, this.fillPaint);
        float currentProgress = this.progress;
        // With bounds starting at x 0, progress p puts the band's center at p times the width,
        // with its edges 0.35 width either side. So p 0 centers the band on the left edge and p 1
        // on the right edge, and at the -0.6 cutoff the band still lies fully left of the card.
        if (currentProgress > -0.6f) {
            Shader shader = this.gradient;
            if (shader != null) {
                float offset = currentProgress * rect.width();
                Matrix matrix = this.shaderMatrix;
                matrix.setTranslate(offset, 0.0f);
                shader.setLocalMatrix(matrix);
                this.shimmerPaint.setShader(shader);
                canvas.drawRoundRect(rectF, radius, radius, this.shimmerPaint);
            }
        }
        canvas.drawRoundRect(rectF, radius, radius, this.strokePaint);
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, which tells the framework the drawable may have partly
        // transparent pixels.
        return -3;
    }

    @Override
    public void setAlpha(int i) {
        // Only the fill follows setAlpha and setColorFilter; the band and the outline keep their
        // own colors.
        this.fillPaint.setAlpha(i);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    // Corner radius used in draw()
    public final float cornerRadius;
}
