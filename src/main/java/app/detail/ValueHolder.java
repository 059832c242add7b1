package app.detail;

/**
 * content is fixed at construction; handled is the only mutable part.
 */
public final class ValueHolder<T> {
    public boolean handled;
    public final T content;

    public ValueHolder(T value) {
        this.content = value;
    }
}
