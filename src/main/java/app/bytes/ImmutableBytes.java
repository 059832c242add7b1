package app.bytes;

import com.google.errorprone.annotations.Immutable;

import d.r_2;

import java.util.Arrays;

@Immutable
public final class ImmutableBytes {

    /**
     * Stores the bytes of this instance.
     */
    public final byte[] bytes;

    /**
     * Constructs a new instance holding a copy of the first {@code length} bytes.
     */
    public ImmutableBytes(byte[] bytes, int length) {
        // Copies rather than keeping the caller's array, so later writes to the argument do not
        // change this instance. Throws if length is negative or exceeds bytes.length.
        this.bytes = new byte[length];
        System.arraycopy(bytes, 0, this.bytes, 0, length);
    }

    /**
     * Returns a new Bytes instance that wraps the specified data. Modifying the data afterwards won't
     * modify the returned instance.
     */
    public static ImmutableBytes of(byte[] data) {
        // noinspection ConstantOnLeftSideOfComparisonOperator
        if (null == data) {
            // Rejected here with a message, before the copying constructor is reached.
            throw new NullPointerException("data must be non-null");
        }
        return new ImmutableBytes(data, data.length);
    }

    /**
     * Determines whether the Object specified is equal to this Bytes instance.
     */
    @Override
    public final boolean equals(Object object) {
        // Equality is by content: two instances holding the same bytes are equal even when built
        // from different arrays.
        if (!(object instanceof ImmutableBytes)) {
            return false;
        }

        return Arrays.equals(((ImmutableBytes) object).bytes, bytes);
    }

    /**
     * Returns the hash code value for this instance.
     */
    @Override
    public final int hashCode() {
        // Content-based to match equals, so equal instances hash alike.
        return Arrays.hashCode(bytes);
    }

    /**
     * Returns a String representing this instance.
     */
    @Override
    public final String toString() {
        return "Bytes(" + r_2.i(bytes) + ")";
    }
}
