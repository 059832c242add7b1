/*
 * Immutable title-and-body pair with value equality. Two instances are equal when both strings
 * match, and hashCode combines the same two fields.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.i0_2;

public final class CopyContent {

    public final String title;
    public final String body;

    public CopyContent(String title, String body) {
        this.title = title;
        this.body = body;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CopyContent)) {
            return false;
        }
        CopyContent copyContent = (CopyContent) obj;
        if (Intrinsics.areEqual(this.title, copyContent.title)) {
            return Intrinsics.areEqual(this.body, copyContent.body);
        }
        return false;
    }

    /**
     * Reads the same fields as equals, so equal instances hash alike (body hash plus 31 times
     * title hash). Both strings must be non-null here or this call throws.
     */
    @Override
    public final int hashCode() { return this.body.hashCode() + (this.title.hashCode() * 31); }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Copy(title=");
        sb.append(this.title);
        sb.append(", body=");
        return i0_2.e(sb, this.body, ")");
    }
}
