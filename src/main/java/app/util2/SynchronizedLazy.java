/*
 * Computes a value once from its initializer and caches it, with double-checked locking on the
 * instance itself. A sentinel in the volatile field marks a value not yet computed.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;
import app.function.NullaryFunction;

import java.io.Serializable;

public final class SynchronizedLazy<T> implements Lazy<T>, Serializable {
    public NullaryFunction<? extends T> initializer;

    public volatile Object cachedValue;

    public final Object lock;

    public SynchronizedLazy(NullaryFunction nullaryFunction) {
        Intrinsics.checkNotNullParameter(nullaryFunction, "initializer");
        this.initializer = nullaryFunction;
        this.cachedValue = UninitializedValue.INSTANCE;
        this.lock = this;
    }

    @Override
    public T getValue() {
        Object tempValue;
        Object obj = this.cachedValue;
        UninitializedValue uv = UninitializedValue.INSTANCE;
        // Fast path without taking the lock once a value is cached.
        if (obj != uv) {
            return (T)obj;
        }
        synchronized (this.lock) {
            // Rechecks under the lock so only one thread runs the initializer.
            tempValue = this.cachedValue;
            if (tempValue == uv) {
                NullaryFunction<? extends T> local = this.initializer;
                Intrinsics.checkNotNull(local);
                tempValue = local.invoke();
                this.cachedValue = tempValue;
                // The initializer is dropped only after success; if invoke throws, the sentinel
                // stays and the next call retries.
                this.initializer = null;
            }
        }
        return (T)tempValue;
    }

    @Override
    public String toString() {
        // Printing does not trigger the computation.
        return cachedValue != UninitializedValue.INSTANCE ?
                String.valueOf(getValue()) :
                "Lazy value not initialized yet.";
    }
}
