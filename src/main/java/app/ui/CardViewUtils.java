package app.ui;

import a5.r_2;
import a5.z_2;

import android.content.Context;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.i0_2;

import d2.i_2;

import java.io.IOException;
import java.util.Locale;

import m4.k_2;

import t4.l_2;
import t4.p_2;

public class CardViewUtils {
    /**
     * The int cast truncates toward zero: density 2.625 times 10 dp gives 26.25, which becomes 26
     * px.
     */
    public static final int dpToPx(int dp, Context context) {
        k_2.f("<this>", context);
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }

    public static final String formatSize(long bytes) {
        // Units step by 1024, and a unit is used once the value reaches its threshold. For
        // example, 1536 bytes becomes 1.5 before the "%.1f KB" pattern, 1023 stays "1023 B", and a
        // negative count also lands in the byte branch.
        return bytes >= 1073741824L ? i0_2.f(new Object[]{Double.valueOf(bytes / 1.073741824E9d)}, 1, "%.1f GB", "format(...)") : bytes >= 1048576L ? i0_2.f(new Object[]{Double.valueOf(bytes / 1048576.0d)}, 1, "%.1f MB", "format(...)") : bytes >= 1024 ? i0_2.f(new Object[]{Double.valueOf(bytes / 1024.0d)}, 1, "%.1f KB", "format(...)") : String.valueOf(bytes) + " B";
    }

    public static final Boolean boxBoolean(boolean value) {
        return value;
    }

    public static final Long boxLong(long value) {
        // Each call makes a new Long and never a cached one, so compare results with equals.
        return new Long(value);
    }

    /**
     * Only the upper bound is checked, and toIndex equal to size is accepted as an exclusive end.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException(androidx.media3.common.util.a_2.d("toIndex (", toIndex, ") is greater than size (", size, ")."));
        }
    }

    public static t.b_2 getRoundRectDrawable(t.a_2 delegate) {
        return (t.b_2) ((CardView.a) delegate).a;
    }

    public static final z_2 getSegment(Object obj) {
        // Any value other than a5.c_2.a is cast to z_2, so a non-z_2 object throws
        // ClassCastException instead.
        if (obj != a5.c_2.a) {
            return (z_2) obj;
        }
        throw new IllegalStateException("Does not contain segment".toString());
    }

    public static final boolean containsNoSegment(Object obj) {
        return obj == a5.c_2.a;
    }

    public static String normalizePath(String str) {
        // A null path is treated as an empty string.
        String trimmed = p_2.v0(p_2.u0(str != null ? str : "").toString(), '/');
        Locale locale = Locale.ROOT;
        // Lowercasing with Locale.ROOT keeps comparisons independent of the device language.
        return r_2.g("ROOT", locale, trimmed, locale, "toLowerCase(...)");
    }

    /** A blank {@code otherKey} always matches; otherwise both keys and both paths must match. */
    public static boolean isSameEntry(String key, String otherKey, String path, String otherPath) throws IOException {
        if (otherKey != null && !l_2.I(otherKey)) {
            if (!l_2.G(i_2.q(key), i_2.q(otherKey))) {
                return false;
            }
            if (otherPath != null && !l_2.I(otherPath)) {
                return k_2.a(normalizePath(path), normalizePath(otherPath));
            }
            // The keys agree but otherPath is blank or null, which counts as no match.
            return false;
        }
        return true;
    }

    public void updatePadding(t.a_2 delegate, float elevation) {
        t.b_2 roundRectDrawable = getRoundRectDrawable(delegate);
        CardView.a aVar = (CardView.a) delegate;
        boolean useCompatPadding = aVar.this$0.getUseCompatPadding();
        CardView cardView = aVar.this$0;
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        // The drawable is rebuilt and invalidated only when elevation, compat padding or corner
        // overlap actually changed.
        if (elevation != roundRectDrawable.e || roundRectDrawable.f != useCompatPadding || roundRectDrawable.g != preventCornerOverlap) {
            roundRectDrawable.e = elevation;
            roundRectDrawable.f = useCompatPadding;
            roundRectDrawable.g = preventCornerOverlap;
            roundRectDrawable.b(null);
            roundRectDrawable.invalidateSelf();
        }
        // Without compat padding, any earlier padding is reset to zero.
        if (!cardView.getUseCompatPadding()) {
            aVar.a(0, 0, 0, 0);
            return;
        }
        float currentElevation = getRoundRectDrawable(delegate).e;
        float radius = getRoundRectDrawable(delegate).a;
        // Fractional padding is rounded up, so 4.2 becomes 5 px.
        int horizontalPadding = (int) Math.ceil(t.c_2.a(currentElevation, radius, cardView.getPreventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(t.c_2.b(currentElevation, radius, cardView.getPreventCornerOverlap()));
        aVar.a(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }
}
