/*
 * A one-argument Kotlin lambda with one shared instance, DEFAULT, that pairs any Number with the
 * "%02x" pattern.
 */
package app.playback2;

/** Formats a byte as two lowercase hex digits. */
public final class HexByteFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final HexByteFormatter DEFAULT = new HexByteFormatter(1);

    public HexByteFormatter(int arity) {
        super(arity);
    }

    @Override
    public Object invoke(Object obj) {
        Number number = (Number) obj;
        // byteValue keeps only the low eight bits, so 255, -1 and 511 all reach the pattern as the
        // same byte.
        return androidx.fragment.app.i0_2.f(new Object[]{Byte.valueOf(number.byteValue())}, 1, "%02x", "format(...)");
    }
}
