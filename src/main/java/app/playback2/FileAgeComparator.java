/*
 * Comparator over File objects that hands their lastModified times, first then second, to
 * b5.a_2.e; a file that does not exist reports 0.
 */
package app.playback2;

import java.io.File;
import java.util.Comparator;

/** Orders files by last-modified time, oldest first. */
public final class FileAgeComparator<T> implements Comparator {
    public FileAgeComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return b5.a_2.e(((File) first).lastModified(), ((File) second).lastModified());
    }
}
