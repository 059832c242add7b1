package app.text;

/**
 * Second name of StringPrefixes.take (count first).
 */
public final class StringPrefix {
    public static String take(int n, String s) {
        return StringPrefixes.take(n, s);
    }
}
