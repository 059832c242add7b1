/*
 * Immutable pair of width and height dimensions with value equality, hashing and a readable
 * toString. ZERO holds Undefined on both sides, so it marks an unknown size rather than zero
 * pixels.
 */
package app.layout;

import kotlin.jvm.internal.Intrinsics;

public final class Size {
    public static final Size ZERO;
    public final Dimension width;
    public final Dimension height;

    static {
        Dimension.Undefined undefined = Dimension.Undefined.INSTANCE;
        Size zero = new Size(undefined, undefined);
        ZERO = zero;
    }

    public Size(Dimension width, Dimension height) {
        this.width = width;
        this.height = height;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Size)) {
            return false;
        }

        if (!(Intrinsics.areEqual(this.width, ((Size)other).width))) {
            return false;
        }

        if (!(Intrinsics.areEqual(this.height, ((Size)other).height))) {
            return false;
        }

        return true;
    }

    public final int hashCode() {
        // Example: width 3 and height 4 in pixels hash to 4 + 3 × 31 = 97, because a Pixels hashes
        // to its count.
        return this.height.hashCode() + this.width.hashCode() * 31;
    }

    public final String toString() {
        return "Size(width=" + this.width + ", height=" + this.height + ')';
    }
}
