package app.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour lookups under the names the decompiled code uses, handing on to ContextCompat.getColor.
 * INSTANCE, instance and colors are the same holder, read by callers only for class init.
 */
public final class ThemeColors {
    public static final ThemeColors INSTANCE = new ThemeColors();
    public static final ThemeColors instance = INSTANCE;
    public static final ThemeColors colors = INSTANCE;

    private ThemeColors() {}

    public static final class ColorResolver {
        private ColorResolver() {}

        public static int resolve(Context context, int colorRes) {
            return ContextCompat.getColor(context, colorRes);
        }

        public static int resolveColor(Context context, int colorRes) {
            return ContextCompat.getColor(context, colorRes);
        }
    }

    public static final class ColorLookup {
        private ColorLookup() {}

        public static int getColor(Context context, int colorRes) {
            return ContextCompat.getColor(context, colorRes);
        }
    }
}
