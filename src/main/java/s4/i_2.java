package s4;

/**
 * kotlin.sequences.Sequence under its obfuscated name: a lazily iterated sequence of values.
 */
public interface i_2<T> extends kotlin.sequences.Sequence<T> {
}
