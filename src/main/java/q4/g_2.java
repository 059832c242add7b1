package q4;

import java.util.Iterator;

/**
 * A progression of longs from {@code d} to {@code e} with step {@code f}.
 */
public class g_2 implements Iterable<Long>, kotlin.jvm.internal.markers.KMappedMarker {
    public final long d;
    public final long e;
    public final long f;

    public g_2(long first, long last) {
        this.d = first;
        // Align the last element to the step of 1.
        if (first < last) {
            long lastMod = last % 1L;
            long lastRem = lastMod < 0L ? lastMod + 1L : lastMod;
            long firstMod = first % 1L;
            long diff = (lastRem - (firstMod < 0L ? firstMod + 1L : firstMod)) % 1L;
            last -= diff < 0L ? diff + 1L : diff;
        }
        this.e = last;
        f = 1L;
    }

    @Override
    public final Iterator iterator() {
        return new h_2(d, e, f);
    }
}
