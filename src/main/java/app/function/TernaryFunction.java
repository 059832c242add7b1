/*
 * A three-argument function type whose apply returns R.
 */
package app.function;

public interface TernaryFunction<P1, P2, P3, R> extends kotlin.Function<R> {
    R apply(P1 p1, P2 p2, P3 p3);
}
