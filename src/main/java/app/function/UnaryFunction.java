package app.function;

/**
 * One-argument function; invoke maps p1 to a result of type R.
 */
public interface UnaryFunction<P1, R> extends z3.a_2<R> {
    R invoke(P1 p1);
}
