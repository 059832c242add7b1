package android.support.v4.media.session;

/**
 * R8 string-concatenation outline parked in this package (not part of androidx.media).
 */
public final class StringBuilderConcat {
    /** Appends value and suffix to the builder and returns its text. */
    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
