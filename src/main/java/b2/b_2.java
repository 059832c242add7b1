/*
 * Contract that a_2 implements: a turns a bitmap and target Size into a new bitmap, and b returns
 * a key for the transformation.
 */
package b2;

import android.graphics.Bitmap;

import coil.size.Size;

public interface b_2 {
    Bitmap a(Bitmap bitmap, Size size);

    String b();
}
