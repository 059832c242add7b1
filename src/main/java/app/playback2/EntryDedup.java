/*
 * Collapses a list of watch entries to one per content item for one source, and separately decides
 * whether a single entry still warrants resuming. dedupeEntries vets each entry's own key with
 * isSourceKey, falls back to the caller's movieId function or the vodId, then keeps one candidate
 * per key. It prefers entries whose recordHash matches ActivationViewModel.Md5.md5Hex of that key,
 * and after that the later timestampMs.
 */
package app.playback2;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public final class EntryDedup {
    /**
     * Returns false early when the entry is not eligible, has no positive position, or has no
     * positive duration. Writing p for q4.j_2.B of the position with bounds 0 and durationMs, the
     * entry resumes when 100*p < 90*durationMs or when more than 300000 ms remain. For example,
     * duration 3600000 with p 3300000 fails both tests: 330000000 is not below 324000000, and the
     * 300000 left is not more than 300000.
     */
    public static boolean needsResume(ActivationViewModel.WatchEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "entry");
        if (!entry.continueWatchingEligible || entry.positionMs <= 0) {
            return false;
        }
        long durationMs = entry.durationMs;
        if (durationMs <= 0) {
            return false;
        }
        return durationMs <= 0 || 100 * q4.j_2.B(entry.positionMs, 0L, durationMs) < 90 * durationMs || durationMs - q4.j_2.B(entry.positionMs, 0L, durationMs) > 300000;
    }

    /**
     * Accepts, case-sensitively, only keys scoped to sourceId: sourceId|vod: followed by a
     * non-blank id, or sourceId|ep: followed by two non-blank parts split at the first colon. With
     * sourceId s1, s1|vod:42 and s1|ep:10:3 pass, s1|ep:10 and s1|vod: fail, and s1|ep:10:3:x
     * passes because the split limit of 2 leaves 3:x as the second part.
     */
    public static boolean isSourceKey(String key, String sourceId) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(sourceId, "sourceId");
        if (StringsKt.startsWith(key, sourceId + "|vod:", false)) {
            return !StringsKt.isBlank(StringsKt.removePrefix(key, sourceId + "|vod:"));
        } else if (!StringsKt.startsWith(key, sourceId + "|ep:", false)) {
            return false;
        } else {
            List parts = StringsKt.split(StringsKt.removePrefix(key, sourceId + "|ep:"), new String[]{":"}, false, 2);
            if (parts.size() != 2) {
                return false;
            }
            // Both episode parts must be non-blank.
            for (Object part : parts) {
                if (StringsKt.isBlank((String) part)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Returns one entry per resolved content key, while entries whose key cannot be resolved each
     * keep their own slot. Throws if an entry that is about to be kept has a null videoUrl or
     * recordHash, because the rebuilt WatchEntry is checked before it is stored.
     */
    public static List dedupeEntries(List list, String sourceId, kotlin.jvm.functions.Function1 movieId) {
        Intrinsics.checkNotNullParameter(sourceId, "sourceId");
        Intrinsics.checkNotNullParameter(movieId, "movieId");

        final class Candidate {

            public final ActivationViewModel.WatchEntry entry;

            public final boolean canonical;

            public Candidate(ActivationViewModel.WatchEntry entry, boolean canonical) {
                this.entry = entry;
                this.canonical = canonical;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }

                if (!(other instanceof Candidate)) {
                    return false;
                }

                Candidate candidate = (Candidate) other;

                if (!Intrinsics.areEqual(this.entry, candidate.entry)) {
                    return false;
                }
                if (this.canonical != candidate.canonical) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                int hashCode = this.entry.hashCode();
                int i = hashCode * 31;
                return Boolean.hashCode(this.canonical) + i;
            }

            @Override
            public String toString() {
                return "Candidate(entry=" + entry + ", canonical=" + canonical + ")";
            }
        }

        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int i = 0;
        for (Object obj : list) {
            int next = i + 1;
            if (i < 0) {
                b5.a_2.v();
                throw null;
            }
            ActivationViewModel.WatchEntry positionEntry = (ActivationViewModel.WatchEntry) obj;
            String contentKey = positionEntry.contentKey;
            String recordHash = positionEntry.recordHash;
            // An entry's own contentKey counts only if isSourceKey accepts it for this source; a
            // key from another source is dropped and derived again below.
            if (contentKey != null && !isSourceKey(contentKey, sourceId)) {
                contentKey = null;
            }
            // Fallback order: first the movieId function's result, taken without a hash check;
            // then sourceId|vod:vodId, taken only when recordHash equals
            // ActivationViewModel.Md5.md5Hex of that key. Otherwise the key stays null.
            if (contentKey == null) {
                String resolvedMovieId = (String) movieId.invoke(positionEntry);
                if (resolvedMovieId != null) {
                    contentKey = sourceId + "|vod:" + resolvedMovieId;
                } else {
                    String vodId = positionEntry.vodId;
                    if (vodId != null) {
                        String vodKey = sourceId + "|vod:" + vodId;
                        if (Intrinsics.areEqual(recordHash, ActivationViewModel.Md5.md5Hex(vodKey))) {
                            contentKey = vodKey;
                        }
                    } else {
                        contentKey = null;
                    }
                }
            }
            // Unresolved entries get a key built from their list index, such as unidentified:4, so
            // they never merge with one another.
            String mapKey = contentKey == null ? "unidentified:" + i : contentKey;
            boolean canonical = contentKey != null ? Intrinsics.areEqual(recordHash, ActivationViewModel.Md5.md5Hex(contentKey)) : false;

            Candidate candidate = (Candidate) linkedHashMap.get(mapKey);
            boolean existingCanonical = candidate != null ? candidate.canonical : false;
            // A canonical entry replaces a non-canonical one whatever their times, and a
            // non-canonical entry never replaces a canonical one. Between entries of equal status,
            // only a strictly later timestampMs wins, so a tie keeps the entry that came earlier
            // in the list.
            if (candidate == null || (canonical && !existingCanonical) || (canonical == existingCanonical && positionEntry.timestampMs > candidate.entry.timestampMs)) {
                String videoUrl = positionEntry.videoUrl;
                String entryVodId = positionEntry.vodId;
                String title = positionEntry.title;
                long positionMs = positionEntry.positionMs;
                long durationMs = positionEntry.durationMs;
                long timestampMs = positionEntry.timestampMs;
                boolean eligible = positionEntry.continueWatchingEligible;
                Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
                Intrinsics.checkNotNullParameter(recordHash, "recordHash");
                linkedHashMap.put(mapKey, new Candidate(new ActivationViewModel.WatchEntry(videoUrl, entryVodId, title, positionMs, durationMs, timestampMs, contentKey, recordHash, eligible), canonical));
            }
            i = next;
        }
        Iterable<Candidate> iterable = linkedHashMap.values();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Candidate candidate : iterable) {
            arrayList.add(candidate.entry);
        }
        // The result order comes from this comparator, which passes the second entry's timestampMs
        // before the first entry's to b5.a_2.e; it does not come from the LinkedHashMap's
        // insertion order.
        return a4.s_2.Y(arrayList, new Comparator() {
            @Override
            public final int compare(Object a, Object b) {
                return b5.a_2.e(((ActivationViewModel.WatchEntry) b).timestampMs, ((ActivationViewModel.WatchEntry) a).timestampMs);
            }
        });
    }
}
