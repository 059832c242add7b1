package app.text;

/**
 * R8 string-concatenation and hash-step outlines. The same helpers appear under several names
 * (strings.Strings, text.Strings, util.Strings, app.util.Strings, app.format.Strings,
 * app.strings.Strings, a5.Strings); their callers import this class.
 */
public final class Strings {
    /** a + b. */
    public static String concat(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    /** a + b + c. */
    public static String concat(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    /** text + value. */
    public static String append(String text, Object value) {
        return text + value;
    }

    /** text + value. */
    public static String prefixed(String text, Object value) {
        return text + value;
    }

    /** text + number. */
    public static String appendNumber(String text, int number) {
        return text + number;
    }

    /** text + value (a concatenation, not String.format). */
    public static String format(String text, Object value) {
        return text + value;
    }

    /** prefix + text. */
    public static String prepend(String prefix, String text) {
        return prefix + text;
    }

    /** number + suffix. */
    public static String numberWithSuffix(int number, String suffix) {
        return number + suffix;
    }

    /** count + suffix. */
    public static String pluralize(int count, String suffix) {
        return count + suffix;
    }

    /** number + suffix. */
    public static String withSuffix(int number, String suffix) {
        return number + suffix;
    }

    /** Hash step for a boolean field: (hash + value.hashCode()) * multiplier. */
    public static int combineBoolean(boolean value, int hash, int multiplier) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** Same hash step as combineBoolean. */
    public static int hashAppend(boolean value, int hash, int multiplier) {
        return combineBoolean(value, hash, multiplier);
    }

    /** Same hash step as combineBoolean. */
    public static int hashCombine(boolean value, int hash, int multiplier) {
        return combineBoolean(value, hash, multiplier);
    }

    /** A StringBuilder holding a + b + c + d + e, to be continued by the caller. */
    public static StringBuilder startBuilder(String a, Object b, String c, Object d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    /** Same as startBuilder. */
    public static StringBuilder concatToBuilder(String a, Object b, String c, Object d, String e) {
        return startBuilder(a, b, c, d, e);
    }
}
