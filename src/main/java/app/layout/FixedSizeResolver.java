/*
 * Size resolver that returns the size it was built with straight away and never suspends, so the
 * continuation argument goes unused. Two resolvers are equal when their sizes are equal.
 */
package app.layout;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

public final class FixedSizeResolver implements SizeResolver {
    public final Size size;

    public FixedSizeResolver(Size param) {
        this.size = param;
    }

    public final Object resolve(Continuation execute) {
        return this.size;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof FixedSizeResolver && Intrinsics.areEqual(this.size, ((FixedSizeResolver)o).size);
    }

    public final int hashCode() {
        return this.size.hashCode();
    }
}
