package m4;

/**
 * Shared mutable int captured by lambdas (kotlin.jvm.internal.Ref.IntRef).
 */
public final class q_2 {
    public int d;
}
