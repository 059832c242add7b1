package app.detail;

/**
 * value is fixed at construction; pending is the only mutable part.
 */
public final class ValueHolder<T> {
    public boolean pending;
    public final T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}
