package s4;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt;

/**
 * kotlin.sequences.SequencesKt: C is filter, D is plus.
 */
public final class s_2 {
    public static <T> g_2<T> C(i_2<? extends T> sequence, Function1<? super T, Boolean> predicate) {
        // Filtering is lazy: the predicate runs only as the result is iterated.
        return new g_2<>(SequencesKt.filter(sequence, predicate));
    }

    public static <T> i_2<T> D(i_2<? extends T> first, i_2<? extends T> second) {
        kotlin.sequences.Sequence<T> both = SequencesKt.plus(first, second);
        // The result is a lambda implementing i_2. Each time it is iterated, it walks first and
        // then second.
        return both::iterator;
    }
}
