/*
 * Decides which candidate track to restore from a track id, an optional language|name key, a flag,
 * a second Integer and a candidate list. Sentinel ids and a threshold on the second Integer return
 * NoRestore or DisabledRestore early. With a key, candidates are matched on normalized language
 * and name, preferring one whose id equals the given id; without a key, the given id is restored
 * only if some candidate has it.
 */
package app.playback2;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class RestoreResolver {

    public abstract static class RestoreResult {

        public static final class DisabledRestore extends RestoreResult {
            public static final DisabledRestore INSTANCE = new DisabledRestore();
        }

        public static final class NoRestore extends RestoreResult {
            public static final NoRestore INSTANCE = new NoRestore();
        }

        public static final class Restore extends RestoreResult {
            public final int trackId;

            public Restore(int i) {
                this.trackId = i;
            }

            @Override
            public final boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                return (obj instanceof Restore) && this.trackId == ((Restore) obj).trackId;
            }

            @Override
            public final int hashCode() {
                return Integer.hashCode(this.trackId);
            }

            @Override
            public final String toString() {
                return android.support.v4.media.session.c_2.c(new StringBuilder("Restore(trackId="), this.trackId, ")");
            }
        }
    }

    /**
     * The order of checks matters: null and -1 give NoRestore and -2 gives DisabledRestore before
     * z or num2 are read. When z is false and num2 exceeds 30, e.g. 31, the result is NoRestore;
     * num2 of 30 or null passes on.
     */
    public static RestoreResult resolveRestore(
            Integer num,
            String str,
            Integer num2,
            boolean z,
            ArrayList<TrackLanguages.CandidateTrack> list) {
        if (num == null) {
            return RestoreResult.NoRestore.INSTANCE;
        }
        if (num.intValue() == -1) {
            return RestoreResult.NoRestore.INSTANCE;
        }
        if (num.intValue() == -2) {
            return RestoreResult.DisabledRestore.INSTANCE;
        }
        if (!z && num2 != null && num2.intValue() > 30) {
            return RestoreResult.NoRestore.INSTANCE;
        }
        // Candidates are trimmed and lower-cased but str is compared as given, so it must already
        // be in that normalized language|name form to match.
        if (str != null) {
            // Candidates whose "language|name" key equals the saved key
            ArrayList<TrackLanguages.CandidateTrack> matches = new ArrayList<>();
            for (TrackLanguages.CandidateTrack candidateTrack : list) {
                String language = candidateTrack.language;
                Intrinsics.checkNotNullParameter(language, "language");
                String name = candidateTrack.name;
                Intrinsics.checkNotNullParameter(name, "name");
                String trimmedLanguage = StringsKt.trim(language).toString();
                Locale locale = Locale.US;
                // Locale.US keeps lower-casing independent of the device locale, so a dotted or
                // dotless i cannot change the key.
                String lowerLanguage = trimmedLanguage.toLowerCase(locale);
                String lowerName = StringsKt.trim(name).toString().toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
                // Example: language ' EN ' and name 'Stereo' produce the key 'en|stereo'.
                if (Intrinsics.areEqual(lowerLanguage + "|" + lowerName, str)) {
                    matches.add(candidateTrack);
                }
            }
            // Prefer the match with the saved track id, else the first match
            TrackLanguages.CandidateTrack match = null;
            for (TrackLanguages.CandidateTrack candidateTrack : matches) {
                if (candidateTrack.id == num.intValue()) {
                    match = candidateTrack;
                    break;
                }
            }
            if (match == null) {
                match = (TrackLanguages.CandidateTrack) a4.s_2.L(matches);
            }
            // Restore carries the chosen candidate's own id, which can differ from num when only
            // the key matched.
            return match != null ? new RestoreResult.Restore(match.id) : RestoreResult.NoRestore.INSTANCE;
        }

        // Without a key, the given id is returned only when a candidate has exactly that id; an
        // empty list yields NoRestore.
        Iterator<TrackLanguages.CandidateTrack> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                return RestoreResult.NoRestore.INSTANCE;
            }
            if (it.next().id == num.intValue()) {
                return new RestoreResult.Restore(num.intValue());
            }
        }
    }
}
