/*
 * Function object that renders a Number as one byte in two lowercase hex digits, used by
 * SignatureHelper to turn hash bytes into text.
 */
package app.playback2;

public final class HexFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1
{
    public static final HexFormatter
	INSTANCE = new HexFormatter(1);

    /** Formats one byte as two lowercase hex digits. */
    @Override
    public final Object invoke(Object obj)
	{
        // byteValue keeps the low 8 bits, so 255 gives ff and -1 also gives ff.
        String hex = String.format("%02x", ((Number) obj).byteValue());
		return hex;
    }

    public HexFormatter(int arity) {
        super(arity);
    }
}
