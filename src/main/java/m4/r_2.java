package m4;

/**
 * Shared mutable long captured by lambdas (kotlin.jvm.internal.Ref.LongRef).
 */
public final class r_2 {
    public long d;
}
