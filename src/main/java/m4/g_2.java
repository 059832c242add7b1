package m4;

/**
 * Marks an observer that wraps a function (kotlin.jvm.internal.FunctionAdapter); a() returns the
 * wrapped function, so two wrappers of one function compare equal.
 */
public interface g_2 {
    <F extends kotlin.Function<?>> F a();
}
