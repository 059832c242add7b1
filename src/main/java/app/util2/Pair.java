package app.util2;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.Objects;

/**
 * Represents a generic pair of two values.
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Pair exhibits value semantics, i.e. two pairs are equal if both components are equal.
 */
public final class Pair<A, B> implements Serializable {
    public final A first;

    public final B second;

    public Pair(A first, B second) {this.first = first;
        this.second = second;}

    /**
     * a() returns first and b() returns second.
     */
    public final A a() {
        return this.first;
    }

    public final B b() {
        return this.second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Pair)) return false;

        Pair<?, ?> pair = (Pair<?, ?>)other;
        // Components are compared with Intrinsics.areEqual, so null components are compared rather
        // than dereferenced.
        if (!Intrinsics.areEqual(this.first, pair.first)) return false;
        if (!Intrinsics.areEqual(this.second, pair.second)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode maps null to 0. For example, Pair(null, null) hashes to 31 * 0 + 0 = 0.
        int __result = Objects.hashCode(this.first);
        __result = 31 * __result + Objects.hashCode(this.second);
        return __result;
    }

    @Override
    public String toString() {
        // Pair(1, "x") prints as (1, x).
        return "(" + this.first + ", " + this.second + ')';
    }
}
