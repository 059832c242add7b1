package m4;

/**
 * Shared mutable reference captured by lambdas (kotlin.jvm.internal.Ref.ObjectRef).
 */
public final class s_2<T> {
    public T d;
}
