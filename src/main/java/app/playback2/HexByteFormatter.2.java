/*
 * Formats one number, narrowed to a byte, as two lowercase hex digits; for example -1 becomes ff
 * and 10 becomes 0a.
 */
package app.playback2;

import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;

public final class HexByteFormatter extends Lambda implements UnaryFunction {

    public static final HexByteFormatter formatter = new HexByteFormatter(1);

    @Override
    public final Object invoke(Object obj) {
        return String.format("%02x", Byte.valueOf(((Number) obj).byteValue()));
    }

    public HexByteFormatter(int arity) {
        super(arity);
    }
}
