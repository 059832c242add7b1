package app.collections;

import java.util.List;

/**
 * Holder of kotlin.collections.EmptyList under the name the caller uses.
 */
public final class EmptyLists {
    public static final List EMPTY = kotlin.collections.CollectionsKt.emptyList();
}
