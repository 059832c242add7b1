package app.logging;

/** String joining helper of the meta line builders: first, separator, then second. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static String joinWith(String first, String separator, String second) {
        return first + separator + second;
    }
}
