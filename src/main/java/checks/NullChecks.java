package checks;

import app.collections.Intrinsics;

/**
 * Kotlin Intrinsics under the name NullChecks (name or expression first, value second); hands on to
 * app.collections.Intrinsics.
 */
public final class NullChecks {
    private NullChecks() {}

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkParameter(String paramName, Object value) {
        Intrinsics.checkParameter(paramName, value);
    }

    public static void checkExpression(String expression, Object value) {
        Intrinsics.checkExpression(expression, value);
    }
}
