package app.playback2;

import java.util.List;

/**
 * Equality and hash cover id, title and titleEquals, and list equality compares elements in order.
 */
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
        return m4.k_2.a(this.id, genreRailSpec.id) && m4.k_2.a(this.title, genreRailSpec.title) && m4.k_2.a(this.titleEquals, genreRailSpec.titleEquals);
    }

    @Override
    public final int hashCode() {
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
