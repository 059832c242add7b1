/*
 * Bitmap transformation that scales a source image to cover a target size, centres it and clips it
 * to a rectangle with its own radius for each corner. The constructor rejects negative radii and
 * builds a cache key from the class name and the four radii. b returns that key, and equals and
 * hashCode compare the same four values, so instances with equal radii act as one transformation.
 * a works out the output size from the requested Size, then draws the source through a scaled,
 * translated shader into a rounded path.
 */
package b2;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

import coil.decode.DecodeUtils;


import coil.size.Scale;
import coil.size.Size;

public final class a_2 implements b_2 {
    public final String cacheKey;
    public final float bottomLeft;
    public final float bottomRight;
    public final float topLeft;
    public final float topRight;

    public a_2() {
        this(0.0f, 0.0f, 0.0f, 0.0f);
    }

    public a_2(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        // The negated comparisons also reject NaN, because NaN >= 0 is false.
        if (!(topLeft >= 0.0f) || !(topRight >= 0.0f) || !(bottomLeft >= 0.0f) || !(bottomRight >= 0.0f)) {
            throw new IllegalArgumentException("All radii must be >= 0.".toString());
        }
        // For radii 8, 8, 0, 0 the key is "b2.a_2-8.0,8.0,0.0,0.0".
        this.cacheKey = a_2.class.getName() + '-' + topLeft + ',' + topRight + ',' + bottomLeft + ',' + bottomRight;
    }

    @Override
    public final Bitmap a(Bitmap bitmap, Size size) {
        int height;
        int width;
        // Flag value 3 combines anti-aliasing and bitmap filtering, which smooths both the curved
        // edges and the scaled image.
        Paint paint = new Paint(3);
        // Size.ORIGINAL keeps the source dimensions.
        if (Intrinsics.areEqual(size, Size.ORIGINAL)) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            coil.size.Dimension widthDimension = size.getWidth();
            coil.size.Dimension heightDimension = size.getHeight();
            if ((widthDimension instanceof coil.size.Dimension.Pixels) && (heightDimension instanceof coil.size.Dimension.Pixels)) {
                int intValue = ((coil.size.Dimension.Pixels) widthDimension).px;
                height = ((coil.size.Dimension.Pixels) heightDimension).px;
                width = intValue;
            } else {
                // A side that is not a pixel value is passed as Integer.MIN_VALUE. Both source
                // sides are then scaled by the single multiplier, which keeps the aspect ratio.
                double multiplier = DecodeUtils.computeSizeMultiplier(bitmap.getWidth(), bitmap.getHeight(), widthDimension instanceof coil.size.Dimension.Pixels ? ((coil.size.Dimension.Pixels) widthDimension).px : Integer.MIN_VALUE, heightDimension instanceof coil.size.Dimension.Pixels ? ((coil.size.Dimension.Pixels) heightDimension).px : Integer.MIN_VALUE, Scale.FILL);
                width = b5.a_2.s(bitmap.getWidth() * multiplier);
                height = b5.a_2.s(bitmap.getHeight() * multiplier);
            }
        }
        // A source with no config falls back to ARGB_8888.
        Bitmap output = Bitmap.createBitmap(width, height, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Clearing to transparent keeps the area outside the rounded path see-through.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Matrix matrix = new Matrix();
        // FILL takes the larger of the width and height ratios so the image covers the whole
        // output. For a 200x100 source and a 100x100 output the scale is 1.0 and the translation
        // is -50 on x and 0 on y, which shows the middle 100 columns.
        float scale = (float) DecodeUtils.computeSizeMultiplier(bitmap.getWidth(), bitmap.getHeight(), width, height, Scale.FILL);
        matrix.setTranslate(((width - (bitmap.getWidth() * scale)) / 2.0f), ((height - (bitmap.getHeight() * scale)) / 2.0f));
        // preScale applies the scale before the translation, so the offsets above are in output
        // pixels.
        matrix.preScale(scale, scale);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        // addRoundRect reads x,y pairs clockwise from top-left, so bottomRight comes before
        // bottomLeft; repeating each radius for x and y gives circular corners.
        float[] radii = {this.topLeft, this.topLeft, this.topRight, this.topRight, this.bottomRight, this.bottomRight, this.bottomLeft, this.bottomLeft};
        RectF rectF = new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight());
        Path path = new Path();
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return output;
    }

    @Override
    public final String b() {
        return this.cacheKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof a_2)) {
            return false;
        }
        a_2 other = (a_2) obj;
        if (this.topLeft == other.topLeft && this.topRight == other.topRight && this.bottomLeft == other.bottomLeft && this.bottomRight == other.bottomRight) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the four radii in field order with the usual multiplier 31.
        return Float.hashCode(this.bottomRight) + (Float.hashCode(this.bottomLeft) + (Float.hashCode(this.topRight) + Float.hashCode(this.topLeft) * 31) * 31) * 31;
    }
}
