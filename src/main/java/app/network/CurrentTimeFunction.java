/*
 * Exposes the wall clock as a zero-argument Kotlin function. The shared INSTANCE records the
 * owner, name and JVM signature of the referenced method, and invoke boxes the current
 * milliseconds into a Long.
 */
package app.network;

// Function reference to System.currentTimeMillis().
public final class CurrentTimeFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final CurrentTimeFunction INSTANCE = new CurrentTimeFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
