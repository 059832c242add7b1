package androidx.recyclerview.widget;

/**
 * R8 outlines parked in this package (not part of androidx.recyclerview): hash step and
 * string concatenation.
 */
public final class f_2 {
    /** Hash step for an int field: (hash + value) * multiplier. */
    public static int a(int value, int hash, int multiplier) {
        return (hash + value) * multiplier;
    }

    /** a + number + c. */
    public static String c(String a, int number, String c) {
        return a + number + c;
    }
}
