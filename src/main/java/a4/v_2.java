package a4;

import java.util.Map;

/**
 * Holder of kotlin.collections.EmptyMap: {@code d} is the shared empty read-only map.
 */
public final class v_2 {
    public static final Map d = kotlin.collections.MapsKt.emptyMap();
}
