package app.detail;

import b5.a_2;

import com.elrenix.tvplayer.data.models.VodFileOption;

import java.util.Comparator;


/** Episode number ordering for series options. Options without a parsed
 *  number sort to the end. */
public final class SeriesNumberComparator<T> implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        // Two options without a parsed number both map to Integer.MAX_VALUE and therefore compare
        // as equal.
        Integer firstParsed = kotlin.text.StringsKt.toIntOrNull(((VodFileOption) first).getSeriesNumber());
        int firstNumber = firstParsed != null ? firstParsed.intValue() : Integer.MAX_VALUE;
        Integer secondParsed = kotlin.text.StringsKt.toIntOrNull(((VodFileOption) second).getSeriesNumber());
        return a_2.e(firstNumber, secondParsed != null ? secondParsed.intValue() : Integer.MAX_VALUE);
    }
}
