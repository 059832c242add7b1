/*
 * Pairs a view with a flag that is reported as getSubtractPadding, which lets it act as the image
 * library's view-based size resolver. Equality and the hash combine the view and the flag, so the
 * same view with a different flag is a different resolver.
 */
package app.layout;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewRef<T extends View> implements coil.size.ViewSizeResolver<T> {
    public final T view;
    public final boolean ready;

    public ViewRef(T view, boolean ready) {
        super();
        this.view = view;
        this.ready = ready;
    }

    public final boolean getSubtractPadding() {
        return this.ready;
    }

    public final T getView() {
        return this.view;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof ViewRef && Intrinsics.areEqual(this.view, ((ViewRef)o).view) && this.ready == ((ViewRef)o).ready;
    }

    public final int hashCode() {
        return this.view.hashCode() * 31 + Boolean.hashCode(ready);
    }
}
