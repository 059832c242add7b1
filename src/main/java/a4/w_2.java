package a4;

import java.util.Set;

/**
 * Holder of kotlin.collections.EmptySet: {@code d} is the shared empty read-only set.
 */
public final class w_2 {
    public static final Set d = kotlin.collections.SetsKt.emptySet();
}
