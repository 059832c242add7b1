package androidx.recyclerview.widget;

/**
 * R8 string-concatenation outline parked in this package (not part of androidx.recyclerview).
 */
public final class StringConcat {
    /** a + number + c. */
    public static String concat(String a, int number, String c) {
        return a + number + c;
    }
}
