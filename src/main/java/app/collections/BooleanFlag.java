package app.collections;

/**
 * Shared mutable boolean captured by lambdas (kotlin.jvm.internal.Ref.BooleanRef), read and written
 * through value.
 */
public final class BooleanFlag {
    public boolean value;
}
