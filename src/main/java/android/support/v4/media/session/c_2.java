package android.support.v4.media.session;

/**
 * R8 string-concatenation outlines parked in this package (not part of androidx.media).
 */
public final class c_2 {
    /** a + b + c + d. */
    public static String a(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    /** a + b. */
    public static String b(String a, String b) {
        return a + b;
    }

    /** Appends value and suffix to the builder and returns its text. */
    public static String c(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
