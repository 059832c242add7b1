package app.playback2;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import java.text.Normalizer;
import java.util.Arrays;

/**
 * Search helpers for content titles.
 *
 * - Accent/diacritic-insensitive matching and stripping (e.g. "Pokémon" → "pokemon")
 * - Ranking: match at start of title (0) → match at word boundary (1) → match elsewhere (2)
 * - Highlight range computed against the ORIGINAL string, not the normalized one
 */
public final class SearchMatcher {

    /**
     * @return a [Hit] for the first (lowest-rank) occurrence of [normalizedQuery] in [name], or null.
     */
    public static Hit findMatch(String name, String normalizedQuery) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(normalizedQuery, "normalizedQuery");
        // The query is not normalized here. Pass text from normalize, or queries with capitals or
        // accents never match.
        if (normalizedQuery.length() == 0) {
            return null;
        }
        NormalizedText normalized = normalize(name);
        if (normalized.text.length() == 0) {
            return null;
        }
        Hit best = null;
        int from = 0;
        for (;;) {
            int idx = StringsKt.indexOf(normalized.text, normalizedQuery, from, false);
            // A negative index means there is no further occurrence.
            if (idx < 0) {
                break;
            }
            String substring = normalized.text.substring(0, idx);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            // Rank 1 when the preceding char is a space or punctuation. Rank 2 when it is a letter
            // or digit.
            int rank = StringsKt.isBlank(substring) ? 0 : Character.isLetterOrDigit(normalized.text.charAt(idx - 1)) ? 2 : 1;
            if (best == null || rank < best.rank) {
                int[] n = normalized.indexMap;
                // The last matched char maps back to the source, plus one for an exclusive end.
                // Example: "a  b" normalizes to "a b" with map [0,1,3], so "b" at 2 gives start 3,
                // end 4.
                int i = idx + normalizedQuery.length() - 1;
                best = new Hit(rank, n[idx], n[i] + 1);
                // Only rank-2 hits keep scanning, since a later occurrence may sit at a word
                // boundary.
                if (rank <= 1) {
                    return best;
                }
            }
            // Advancing by one also finds overlapping occurrences.
            from = idx + 1;
        }
        return best;
    }

    public static NormalizedText normalize(String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        int sourceLength = source.length();
        StringBuilder sb = new StringBuilder(sourceLength);
        kotlin.jvm.internal.Ref.ObjectRef<int[]> srcToDst = new kotlin.jvm.internal.Ref.ObjectRef<>();
        // NFD can expand one char into several, so start with slack. appendNormalizedChar grows
        // the array when it is full.
        srcToDst.element = new int[source.length() + 8];
        kotlin.jvm.internal.Ref.IntRef dstLen = new kotlin.jvm.internal.Ref.IntRef();
        kotlin.jvm.internal.Ref.BooleanRef lastSpace = new kotlin.jvm.internal.Ref.BooleanRef();
        int n = source.length();
        for (int i = 0; i < n; i++) {
            char ch = source.charAt(i);
            // ASCII chars have no decomposition, so Normalizer is skipped for them.
            if (ch < '\u0080') {
                SearchMatcher.appendNormalizedChar(lastSpace, sb, dstLen, srcToDst, ch, i);
            } else {
                // Every char from the decomposition maps to the same source index i, so a
                // highlight covers the whole source char.
                String normalized = Normalizer.normalize(String.valueOf(ch), Normalizer.Form.NFD);
                Intrinsics.checkNotNull(normalized);
                int j = 0;
                for (int j2 = normalized.length(); j < j2; ++j) {
                    char cpart = normalized.charAt(j);
                    // Skip combining marks (diacritics) left over from the decomposition
                    int type = Character.getType(cpart);
                    // Types 6, 7 and 8 are Character.NON_SPACING_MARK, ENCLOSING_MARK and
                    // COMBINING_SPACING_MARK.
                    if (type == 6 || type == 7 || type == 8) continue;
                    SearchMatcher.appendNormalizedChar(lastSpace, sb, dstLen, srcToDst, cpart, i);
                }
            }
        }

        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        // Trimmed so that indexMap.length equals text.length().
        int[] copyOf = Arrays.copyOf(srcToDst.element, dstLen.element);
        Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
        return new NormalizedText(string, copyOf);
    }

    /**
     * Appends the lower-cased char, collapsing runs of whitespace/space separators into one space,
     * and records the source index of every appended char.
     */
    public static final void appendNormalizedChar(kotlin.jvm.internal.Ref.BooleanRef lastSpace, StringBuilder sb, kotlin.jvm.internal.Ref.IntRef dstLen, kotlin.jvm.internal.Ref.ObjectRef<int[]> srcToDst, char c, int srcIndex) {
        char c2 = Character.toLowerCase(c);
        // Type 12 is Character.SPACE_SEPARATOR. Collapsed chars record no index, so a run of
        // spaces maps to its first char.
        if (Character.isWhitespace(c2) || Character.getType(c2) == 12) {
            if (lastSpace.element) {
                return;
            }
            lastSpace.element = true;
            sb.append(' ');
        } else {
            lastSpace.element = false;
            sb.append(c2);
        }
        int[] indexMap = srcToDst.element;
        if (dstLen.element == indexMap.length) {
            int[] grown = Arrays.copyOf(indexMap, indexMap.length * 2);
            Intrinsics.checkNotNullExpressionValue(grown, "copyOf(...)");
            srcToDst.element = grown;
        }
        // Exactly one entry per appended char keeps indexMap aligned with sb.
        srcToDst.element[dstLen.element++] = srcIndex;
    }

    /**
     * A Hit covers the ORIGINAL string: [start, end) — for highlighting.
     * Match quality ranking: lower is better.
     * 0 — match at the very start of the title
     * 1 — match at a word boundary inside the title (" query")
     * 2 — match somewhere else in the title (e.g. inside a word)
     */
    public static final class Hit {
        public final int rank;
        public final int start;
        public final int end;

        public Hit(int rank, int start, int end) {
            this.rank = rank;
            this.start = start;
            this.end = end;
        }

        @Override
        public final String toString() {
            return "Hit(rank=" + this.rank + ", start=" + this.start + ", end=" + this.end + ")";
        }

        @Override
        public final int hashCode() {
            int n = Integer.hashCode(this.rank);
            n = n * 31 + Integer.hashCode(this.start);
            n = n * 31 + Integer.hashCode(this.end);
            return n;
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof Hit)) {
                return false;
            }
            Hit hit = (Hit) object;
            return this.rank != hit.rank ? false : (this.start != hit.start ? false : this.end == hit.end);
        }
    }

    /**
     * indexMap[k] is the index in the source string of text char k.
     */
    public static final class NormalizedText {
        public final String text;
        public final int[] indexMap;

        public NormalizedText(String string, int[] intArray) {
            this.text = string;
            this.indexMap = intArray;
        }
    }
}
