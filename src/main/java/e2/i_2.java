package e2;

import com.google.common.base.Preconditions;

/**
 * Guava's Preconditions under its R8 name (b = checkArgument, c = checkElementIndex,
 * f = checkPositionIndexes), as app.util.IntArrays calls it.
 */
public final class i_2 {
    public static void b(boolean expression, String template, long arg) {
        Preconditions.checkArgument(expression, template, arg);
    }

    public static int c(int index, int size) {
        return Preconditions.checkElementIndex(index, size);
    }

    public static void f(int start, int end, int size) {
        Preconditions.checkPositionIndexes(start, end, size);
    }
}
