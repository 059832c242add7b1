/*
 * A Kotlin Function0 whose zero-argument invoke returns R.
 */
package app.function;

public interface NullaryFunction<R> extends kotlin.jvm.functions.Function0<R> {
    R invoke();
}
