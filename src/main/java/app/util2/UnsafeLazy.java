/*
 * Computes a value once from its initializer and caches it, without any locking, so concurrent
 * first calls can each run the initializer.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;
import app.function.NullaryFunction;

import java.io.Serializable;

public final class UnsafeLazy<T> implements Lazy<T>, Serializable {
    public NullaryFunction<? extends T> initializer;

    public Object value = UninitializedValue.INSTANCE;

    @Override
    public T getValue() {
        if (this.value == UninitializedValue.INSTANCE) {
            NullaryFunction<? extends T> local = this.initializer;
            Intrinsics.checkNotNull(local);
            this.value = local.invoke();
            // If invoke throws, the sentinel stays and a later call retries.
            this.initializer = null;
        }
        return (T) this.value;
    }

    @Override
    public String toString() {
        return value != UninitializedValue.INSTANCE ?
                String.valueOf(getValue()) :
                "Lazy value not initialized yet.";
    }
}
