package e2;

import com.google.common.base.Strings;

/** Guava's Strings under its R8 name (a = lenientFormat), as app.util.IntArrays calls it. */
public final class o_2 {
    public static String a(String template, Object... args) {
        return Strings.lenientFormat(template, args);
    }
}
