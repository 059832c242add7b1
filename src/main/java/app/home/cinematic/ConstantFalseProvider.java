/*
 * A shared no-argument function that always returns false, given to the view model when the home
 * view is torn down.
 */
package app.home.cinematic;

public final class ConstantFalseProvider extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
    public static final ConstantFalseProvider INSTANCE;

    static {
        INSTANCE = new ConstantFalseProvider(0);
    }

    public ConstantFalseProvider(int arity) {
        super(arity);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.FALSE;
    }
}
