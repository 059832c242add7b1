/*
 * Tests a Unicode code point with Character.isLetterOrDigit, so supplementary-plane letters and
 * digits pass as well.
 */
package app.playback2;

import java.util.function.IntPredicate;

public final class LetterOrDigitPredicate implements IntPredicate {
    @Override
    public final boolean test(int value) {
        return Character.isLetterOrDigit(value);
    }
}
