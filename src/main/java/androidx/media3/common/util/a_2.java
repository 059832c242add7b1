package androidx.media3.common.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

/**
 * R8 outlines parked in this package (not part of media3): item-view inflation for adapters and
 * string concatenation.
 */
public final class a_2 {
    /** Checks the parent parameter, then inflates the layout against root without attaching. */
    public static View c(String parameterName, ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        Intrinsics.checkNotNullParameter(parent, parameterName);
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** a + b + c + d + e. */
    public static String d(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }

    /** a + b + c + d + e. */
    public static String e(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /** A StringBuilder holding a + b + c + d + e, to be continued by the caller. */
    public static StringBuilder f(String a, int b, String c, int d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }
}
