/*
 * Sorts Channel objects on their getNumber values via b5.a_2.e. Objects of other types throw
 * ClassCastException.
 */
package app.livetv;

import com.elrenix.tvplayer.data.models.Channel;

import java.util.Comparator;

public final class ChannelNumberComparatorC<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object a, Object b) {
        return b5.a_2.e(((Channel) a).getNumber(), ((Channel) b).getNumber());
    }
}
