package a4;

import java.util.List;

/**
 * Holder of kotlin.collections.EmptyList: {@code d} is the shared empty read-only list.
 */
public final class u_2 {
    public static final List d = kotlin.collections.CollectionsKt.emptyList();
}
