/*
 * Builds the hero scrim as two stacked gradient layers over one dark base colour, a horizontal one
 * and a vertical one. createGradient turns alpha fractions into colours and installs a shader
 * factory that builds a new gradient whenever the drawable is sized.
 */
package app.home.cinematic;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import q4.MathUtils;

public final class ScrimDrawables {
    public static LayerDrawable createScrim() {
        // The horizontal layer goes from 0.97 alpha at the left edge to clear by 72% of the width.
        // The vertical layer is opaque from the bottom up to 2% and clear by 45% of the height.
        return new LayerDrawable(new PaintDrawable[]{
            createGradient(false,new float[]{0.0f,0.72f,1.0f},new float[]{0.97f,0.0f,0.0f}),createGradient(true,new float[]{0.0f,0.02f,0.45f,1.0f},new float[]{1.0f,1.0f,0.0f,0.0f})});
    }
    
    public static PaintDrawable createGradient(final boolean vertical, final float[] positions, float[] alphas) {
        int n = alphas.length;
        final int[] colors = new int[n];
        // An alpha of 0.97 gives 0.97*255+0.5 = 247.85, truncated to 247, so the top byte is 0xF7.
        for (int i = 0; i < n; ++i) {
            // Alpha goes into the top byte over the fixed base colour 0x0A0D12.
            colors[i] = (MathUtils.clamp((int) (alphas[i] * 255.0f + 0.5f), 0, 255) << 24 | 0xA0D12);
        }
        PaintDrawable drawable = new PaintDrawable();
        drawable.setShape(new RectShape());
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public final Shader resize(int w, int h) {
                float bottom;
                float top;
                // Sizes below 1 are raised to 1 before building the gradient.
                w = w < 1 ? 1 : w;
                h = h < 1 ? 1 : h;
                // Vertical gradients run from the bottom edge up; the others from left to right.
                if (vertical) {
                    top = 0.0f;
                    bottom = (float) h;
                    return new LinearGradient(0.0f, bottom, 0.0f, top, colors, positions, Shader.TileMode.CLAMP);
                }
                return new LinearGradient(0.0f, 0.0f, (float) w, 0.0f, colors, positions, Shader.TileMode.CLAMP);
            }
        });
        return drawable;
    }
}
