package a4;

import java.util.Iterator;

/**
 * kotlin.collections.CharIterator: an iterator over chars; {@code a()} is nextChar.
 */
public abstract class l_2 implements Iterator<Character> {
    public abstract char a();

    @Override
    public final Character next() {
        return a();
    }
}
