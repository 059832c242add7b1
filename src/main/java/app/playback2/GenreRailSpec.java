/*
 * Value type for a genre rail: an id, a display title and a list of titles, with equality, hashing
 * and text form built from all three fields.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class GenreRailSpec {
    public final String id;
    public final String title;
    public final List<String> titleEquals;

    public GenreRailSpec(String id, String title, List<String> titleEquals) {
        this.id = id;
        this.title = title;
        this.titleEquals = titleEquals;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GenreRailSpec)) {
            return false;
        }
        GenreRailSpec genreRailSpec = (GenreRailSpec) obj;
        return Intrinsics.areEqual(this.id, genreRailSpec.id) && Intrinsics.areEqual(this.title, genreRailSpec.title) && Intrinsics.areEqual(this.titleEquals, genreRailSpec.titleEquals);
    }

    @Override
    public final int hashCode() {
        // The id hash is multiplied by 31 and passed with the title to a helper, then the list
        // hash is added; this covers the same three fields that equals compares. id and
        // titleEquals are dereferenced directly, so both must be non-null here.
        int i = this.id.hashCode() * 31;
        int titleHash = androidx.fragment.app.i0_2.b(this.title, i, 31);
        return this.titleEquals.hashCode() + titleHash;
    }

    @Override
    public final String toString() {
        String str = this.id;
        String str2 = this.title;
        List<String> list = this.titleEquals;
        return "GenreRailSpec(id=" + str + ", title=" + str2 + ", titleEquals=" + list + ")";
    }
}
