package androidx.media3.exoplayer;

import android.graphics.RenderEffect;
import android.graphics.Shader;

/**
 * R8 API outline (not a media3 class): the blur RenderEffect of the audio club ambient
 * background, radius 25 like its RenderScript fallback.
 */
public final class h0_2 {
    public static RenderEffect a(Shader.TileMode mode) {
        return RenderEffect.createBlurEffect(25f, 25f, mode);
    }
}
