package app.strings;

/**
 * R8 StringBuilder outline: starts a builder with a + b for the caller to continue.
 */
public final class Log2 {
    public static StringBuilder start(String a, String b) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        return sb;
    }
}
