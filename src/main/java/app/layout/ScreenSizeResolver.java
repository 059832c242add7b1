/*
 * Resolves a square size from the display metrics: both sides equal the longer screen side in
 * pixels. It returns straight away without suspending, and equality follows the stored context.
 */
package app.layout;

import android.content.Context;
import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

public final class ScreenSizeResolver implements SizeResolver {
    public final Context context;

    public ScreenSizeResolver(Context context) {
        this.context = context;
    }

    public final Object resolve(Continuation execute) {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // Example: a display of 1080 by 1920 gives 1920 for both width and height. A display
        // reporting 0 on both sides would make Pixels throw.
        int param = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        Dimension.Pixels dimension = new Dimension.Pixels(param);
        Size size = new Size(dimension, dimension);
        return size;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof ScreenSizeResolver && Intrinsics.areEqual(this.context, ((ScreenSizeResolver)o).context);
    }

    public final int hashCode() {
        return this.context.hashCode();
    }
}
