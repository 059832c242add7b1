package b2;

import android.graphics.Bitmap;

import app.layout.g_2;

/**
 * a transforms the bitmap for a size, and b returns its cache key.
 */
public interface b_2 {
    Bitmap a(Bitmap bitmap, g_2 size);

    String b();
}
