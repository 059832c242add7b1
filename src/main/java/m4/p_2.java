package m4;

/**
 * Shared mutable boolean captured by lambdas (kotlin.jvm.internal.Ref.BooleanRef).
 */
public final class p_2 {
    public boolean d;
}
