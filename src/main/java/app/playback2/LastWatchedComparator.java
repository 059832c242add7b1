package app.playback2;

import com.elrenix.tvplayer.data.models.InProgressSeries;

import java.util.Comparator;

/** Orders series by last watch time, most recent first. */
public final class LastWatchedComparator<T> implements Comparator {
    /**
     * Passing second before first reverses the order, so the most recent comes first.
     */
    @Override
    public final int compare(Object first, Object second) {
        return b5.a_2.e(((InProgressSeries) second).getLastWatchedAt(), ((InProgressSeries) first).getLastWatchedAt());
    }
}
