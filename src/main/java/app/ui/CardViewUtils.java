/*
 * Small static helpers for UI code: dp-to-pixel conversion, readable byte sizes, boxing of
 * primitives, an upper-bound index check, and matching two entries by key and path. The helpers
 * share no state; isSameEntry is the only one that calls another, running normalizePath on both
 * paths before comparing them.
 */
package app.ui;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.fragment.app.i0_2;

import d2.i_2;

import java.io.IOException;
import java.util.Locale;



public class CardViewUtils {
    public static final int dpToPx(int dp, Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // The cast truncates the float product toward zero, so density 1.5 with dp 3 gives 4, not
        // 5.
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }

    public static final String formatSize(long bytes) {
        // Units step at powers of 1024 and the value is divided by the chosen unit, e.g. 1536
        // applies the "%.1f KB" pattern to 1.5, while 1023 and any negative count fall through to
        // the plain "B" form.
        return bytes >= 1073741824L ? i0_2.f(new Object[]{Double.valueOf(bytes / 1.073741824E9d)}, 1, "%.1f GB", "format(...)") : bytes >= 1048576L ? i0_2.f(new Object[]{Double.valueOf(bytes / 1048576.0d)}, 1, "%.1f MB", "format(...)") : bytes >= 1024 ? i0_2.f(new Object[]{Double.valueOf(bytes / 1024.0d)}, 1, "%.1f KB", "format(...)") : String.valueOf(bytes) + " B";
    }

    public static final Boolean boxBoolean(boolean value) {
        return value;
    }

    public static final Long boxLong(long value) {
        return new Long(value);
    }

    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException(androidx.media3.common.util.a_2.d("toIndex (", toIndex, ") is greater than size (", size, ")."));
        }
    }

    public static String normalizePath(String str) {
        // Null becomes empty, and whitespace is trimmed before trailing slashes, so "/Movies/ "
        // becomes "/Movies" and then "/movies" under the locale-independent root locale.
        String trimmed = StringsKt.trimEnd(StringsKt.trim(str != null ? str : "").toString(), '/');
        Locale locale = Locale.ROOT;
        return trimmed.toLowerCase(locale);
    }

    /** A blank {@code otherKey} always matches; otherwise both keys and both paths must match. */
    public static boolean isSameEntry(String key, String otherKey, String path, String otherPath) throws IOException {
        if (otherKey != null && !StringsKt.isBlank(otherKey)) {
            // Keys are compared ignoring case after each passes through i_2.q.
            if (!StringsKt.equals(i_2.q(key), i_2.q(otherKey), true)) {
                return false;
            }
            if (otherPath != null && !StringsKt.isBlank(otherPath)) {
                return Intrinsics.areEqual(normalizePath(path), normalizePath(otherPath));
            }
            // Matching keys with a null or blank otherPath count as no match.
            return false;
        }
        return true;
    }
}
