package q4;

import java.util.Iterator;

/**
 * A progression of characters from {@code d} to {@code e} with step {@code f}.
 */
public class a_2 implements Iterable<Character>, kotlin.jvm.internal.markers.KMappedMarker {
    public final char d;
    public final char e;
    public final int f;

    public a_2(char first, char last) {
        this.d = first;
        e = (char) b5.a_2.k(first, last, 1);
        // Only step 1 is built here. Each iterator() call returns a fresh iterator, so every
        // iteration starts from d.
        f = 1;
    }

    @Override
    public final Iterator iterator() {
        int f = this.f;
        char d = this.d;
        char e = this.e;
        return new b_2(d, e, f);
    }
}
