/*
 * Pairs a GenreRailSpec with a concrete genre id; both are checked non-null on construction and
 * both take part in equals, hashCode and toString.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;

public final class ResolvedGenreRail {
    public final String genreId;
    public final GenreRailSpec spec;

    public ResolvedGenreRail(GenreRailSpec spec, String str) {
        Intrinsics.checkNotNullParameter(spec, "spec");
        Intrinsics.checkNotNullParameter(str, "genreId");
        this.spec = spec;
        this.genreId = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResolvedGenreRail)) {
            return false;
        }
        ResolvedGenreRail resolvedGenreRail = (ResolvedGenreRail) obj;
        return Intrinsics.areEqual(this.spec, resolvedGenreRail.spec) && Intrinsics.areEqual(this.genreId, resolvedGenreRail.genreId);
    }

    @Override
    public final int hashCode() {
        // Spec hash times 31 plus the id hash, consistent with equals, which compares the same two
        // fields.
        return (this.spec.hashCode() * 31) + this.genreId.hashCode();
    }

    @Override
    public final String toString() {
        GenreRailSpec genreRailSpec = this.spec;
        String str = this.genreId;
        return "ResolvedGenreRail(spec=" + genreRailSpec + ", genreId=" + str + ")";
    }
}
