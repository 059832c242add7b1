package g0;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/**
 * Obfuscated name of androidx.core.content.res.ResourcesCompat as the app calls it: a = its
 * TypedValue cache, a(...) = the font load behind getFont(context, id).
 */
public final class e_2 {
    public static final ThreadLocal<TypedValue> a = new ThreadLocal<>();

    public static Typeface a(Context context, int id, TypedValue value, int style, ResourcesCompat.FontCallback callback, boolean cachedOnly) {
        return ResourcesCompat.getFont(context, id);
    }
}
