package app.util2;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.Objects;

/**
 * Represents a triad of values
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Triple exhibits value semantics, i.e. two triples are equal if all three components are equal.
 */

public final class Triple<A, B, C> implements Serializable {
    public final A first;
    public final B second;
    public final C third;

    /**
     * first and third must be Numbers. All three parameters are cast to A, B and C without a
     * check.
     */
    public Triple(Number a, Object b, Number c) {
        this.first = (A) a;
        this.second = (B) b;
        this.third = (C) c;
    }

    /**
     * a() returns second and b() returns third. first has no accessor method.
     */
    public final B a() {
        return this.second;
    }

    public final C b() {
        return this.third;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Triple)) return false;

        Triple<?, ?, ?> t = (Triple<?, ?, ?>)other;
        if (!Intrinsics.areEqual(this.first, t.first)) return false;
        if (!Intrinsics.areEqual(this.second, t.second)) return false;
        if (!Intrinsics.areEqual(this.third, t.third)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode maps null to 0, so all-null components hash to 0 after two steps of 31
        // * 0 + 0.
        int __result = Objects.hashCode(this.first);
        __result = 31 * __result + Objects.hashCode(this.second);
        __result = 31 * __result + Objects.hashCode(this.third);
        return __result;
    }

    @Override
    public String toString() {
        // Triple(1, "x", 2) prints as (1, x, 2).
        return "(" + this.first + ", " + this.second + ", " + this.third + ')';
    }
}
