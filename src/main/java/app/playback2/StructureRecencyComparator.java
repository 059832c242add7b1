/*
 * Compares map entries of series id to SeriesStructure by their lastWriteMs alone. The casts are
 * unchecked, so sorting any other element type fails with a ClassCastException.
 */
package app.playback2;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders structure entries newest first by their last write time.
 */
public final class StructureRecencyComparator<T>
        implements Comparator<T> {
    @Override
    public final int compare(final T a, final T b) {
        // The arguments are swapped: ea is the second entry and eb the first. b5.a_2.e therefore
        // receives b's time first, which reverses the order an a-then-b comparison would give.
        @SuppressWarnings("unchecked") final Map.Entry<String,
                SeriesStructureManager.SeriesStructure> ea =
                (Map.Entry<String, SeriesStructureManager
                        .SeriesStructure>) b;
        @SuppressWarnings("unchecked") final Map.Entry<String,
                SeriesStructureManager.SeriesStructure> eb =
                (Map.Entry<String, SeriesStructureManager
                        .SeriesStructure>) a;
        return b5.a_2.e(
                ea.getValue().lastWriteMs,
                eb.getValue().lastWriteMs);
    }
}
