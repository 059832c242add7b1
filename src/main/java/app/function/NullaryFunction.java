package app.function;

/**
 * Function taking no arguments; invoke returns a result of type R.
 */
public interface NullaryFunction<R> extends z3.a_2<R> {
    R invoke();
}
