package a3;

/**
 * R8 string-concatenation outline.
 */
public final class a_2 {
    /** a + b + c. */
    public static String c(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }
}
