/*
 * Styles an ImageView as a hero backdrop. A color filter sets saturation and scales brightness,
 * and an image matrix crops the drawable to cover the view, with extra zoom and a vertical bias.
 * applyHeroStyle sets the filter, registers a layout listener once per view and applies the crop
 * right away; applyCropMatrix can also run on its own.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;


/** Styling and reactive framing for the detail-hero backdrop image. */
public final class HeroImageStyler {

    /**
     * Scales the drawable to cover the view, times zoom, centers it horizontally and shifts it
     * vertically by bias times the overflow. A 1000x1000 drawable in a 1920x1080 view at zoom 1
     * gets scale 1.92, x offset 0 and y offset -840 times bias, so a bias of 0.5 gives -420.
     */
    public static void applyCropMatrix(ImageView imageView, float verticalBias, float zoom) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        if (intrinsicWidth > 0 && intrinsicHeight > 0 && width > 0 && height > 0) {
            float scale = Math.max((float) width / intrinsicWidth, (float) height / intrinsicHeight) * zoom;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - (intrinsicWidth * scale)) / 2.0f, (height - (intrinsicHeight * scale)) * verticalBias);
            imageView.setImageMatrix(matrix);
        }
    }

    public static void applyHeroStyle(ImageView imageView, float saturation, float brightness, float verticalBias, float zoom) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        colorMatrix.postConcat(new ColorMatrix(new float[] { brightness, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, brightness, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, brightness, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F }));
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        // The tag marks the view so only the first call adds a listener, and that listener keeps
        // the bias and zoom from the first call.
        if (!Intrinsics.areEqual(imageView.getTag(), HERO_TAG)) {
            imageView.setTag(HERO_TAG);
            imageView.addOnLayoutChangeListener(new ImageLayoutListener(verticalBias, zoom));
        }
        applyCropMatrix(imageView, verticalBias, zoom);
    }

    private static final String HERO_TAG = "cin-hero-styler-wired";
}
