package app.playback2;

import com.elrenix.tvplayer.data.models.InProgressSeries;

import java.util.Comparator;

/** Orders series by last watched time, most recent first. */
public final class LastWatchedComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Passing second before first reverses the order, so later times sort first.
        return b5.a_2.e(((InProgressSeries) second).getLastWatchedAt(), ((InProgressSeries) first).getLastWatchedAt());
    }
}
