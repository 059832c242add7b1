/*
 * Turns a boxed number into a two-digit hex string through one shared INSTANCE used as a
 * one-argument Kotlin function.
 */
package app.activation;

/** Formats a byte as two lowercase hex digits. */
public final class HexByteFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final HexByteFormatter INSTANCE = new HexByteFormatter(1);

    public HexByteFormatter(int arity) {
        super(arity);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Under the %02x rule, byte 10 gives 0a and byte -1 gives ff.
        byte byteValue = ((Number) obj).byteValue();
        return androidx.fragment.app.i0_2.f(new Object[]{Byte.valueOf(byteValue)}, 1, "%02x", "format(...)");
    }
}
