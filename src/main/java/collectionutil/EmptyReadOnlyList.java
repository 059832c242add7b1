package collectionutil;

import java.util.List;

/**
 * Holder of kotlin.collections.EmptyList: {@code INSTANCE} is the shared empty read-only list.
 */
public final class EmptyReadOnlyList {
    public static final List INSTANCE = kotlin.collections.CollectionsKt.emptyList();
}
