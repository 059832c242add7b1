package b4;

import java.util.ArrayList;

/**
 * kotlin.collections.builders.ListBuilder: a list filled with add and then handed on by
 * b5.a_2.d (build).
 */
public final class b_2<E> extends ArrayList<E> {
}
