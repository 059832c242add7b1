/*
 * Function object that reduces a Number to its low byte as an int from 0 to 255, so -1 gives 255
 * and 300 gives 44, and passes that int with the pattern %02x to androidx.fragment.app.i0_2.f.
 */
package app.playback2;

public final class HexFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public static final HexFormatter INSTANCE = new HexFormatter(1);

    public HexFormatter(int arity) {
    super(arity);
    }

    @Override
    public final Object invoke(Object item) {
        return androidx.fragment.app.i0_2.f(new Object[]{Integer.valueOf(((Number) item).byteValue() & 255)}, 1, "%02x", "format(...)");
    }
}
