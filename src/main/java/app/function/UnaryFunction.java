/*
 * A Kotlin Function1 whose invoke maps one P1 to R.
 */
package app.function;

public interface UnaryFunction<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
    R invoke(P1 p1);
}
