/*
 * Holds one ImmutableBytes in a final field, stored as given, null included.
 */
package app.bytes;

import com.google.errorprone.annotations.Immutable;

@Immutable
public final class BytesWrapper {

    public final ImmutableBytes bytes;

    public BytesWrapper(ImmutableBytes bytes) {
        this.bytes = bytes;
    }
}
