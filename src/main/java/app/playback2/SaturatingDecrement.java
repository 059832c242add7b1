package app.playback2;

import java.util.function.IntUnaryOperator;

/**
 * Decrements a counter without letting it drop below zero.
 */
public final class SaturatingDecrement implements IntUnaryOperator {
    @Override
    public final int applyAsInt(final int operand) {
        // For example, 3 becomes 2, and 0 stays 0.
        return Math.max(0, operand - 1);
    }
}
