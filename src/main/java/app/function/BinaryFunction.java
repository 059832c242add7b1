/*
 * Declares a two-argument function type whose apply2 returns R.
 */
package app.function;

public interface BinaryFunction<P1, P2, R> extends kotlin.Function<R> {
    R apply2(P1 p1, P2 p2);
}
