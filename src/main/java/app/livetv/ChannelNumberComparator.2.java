/*
 * Sorts Channel objects by handing their two getNumber values to b5.a_2.e; a non-Channel element
 * fails the cast.
 */
package app.livetv;

import com.elrenix.tvplayer.data.models.Channel;

import java.util.Comparator;

public final class ChannelNumberComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return b5.a_2.e(((Channel) first).getNumber(), ((Channel) second).getNumber());
    }
}
