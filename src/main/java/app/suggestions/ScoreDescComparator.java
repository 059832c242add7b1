/*
 * Same body as ScoreComparator: it compares Pairs by their Double second value, with the second
 * argument's value first.
 */
package app.suggestions;

import java.util.Comparator;

public final class ScoreDescComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return b5.a_2.e((Double) ((kotlin.Pair) second).getSecond(), (Double) ((kotlin.Pair) first).getSecond());
    }
}
