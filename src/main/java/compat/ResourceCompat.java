package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** ResourcesCompat as the decompiled code names it: the shared lock and the drawable loader, handing on to ContextCompat. */
public final class ResourceCompat {
    public static final Object lock = new Object();

    private ResourceCompat() {}

    public static final class DrawableLoader {
        private DrawableLoader() {}

        public static Drawable getDrawable(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }
    }
}
