package m4;

/**
 * Base of the decompiled lambda classes (kotlin.jvm.internal.Lambda). Each subclass implements the
 * real kotlin.jvm.functions interface itself; this base only takes the arity.
 */
public abstract class l_2<R> {
    public l_2(int arity) {}
}
