/*
 * Turns a language setting into a list of language codes and words, and uses that list to pick a
 * candidate track. preferredLanguages resolves the setting, with 'default' following a second
 * language value; supportedLanguages and findMatchingTrack keep only strict 2–3-letter codes for
 * tag matching. findMatchingTrack first searches each track's language tag for a code, then
 * searches each track's name for any preferred word, and returns the first hit or null.
 */
package app.playback2;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class TrackLanguages {
    /**
     * The fixed lists mix codes with full words; entries that are not 2–3 ASCII letters, such as
     * 'english', take part only in name matching.
     */
    public static final List<String> ENGLISH_CODES = b5.a_2.m(new String[]{"en", "eng", "english"});
    public static final List<String> PERSIAN_CODES = b5.a_2.m(new String[]{"fa", "fas", "per", "farsi", "persian", "فارسی"});
    /**
     * Matches a whole string of exactly two or three ASCII letters; used to separate codes from
     * longer words.
     */
    public static final kotlin.text.Regex LANGUAGE_CODE_PATTERN = new kotlin.text.Regex("^[a-zA-Z]{2,3}$");
    /**
     * Splits on any run of non-letters while keeping letters of any script, so words outside the
     * Latin alphabet survive the split.
     */
    public static final kotlin.text.Regex NON_LETTER_PATTERN = new kotlin.text.Regex("[^\\p{L}]+");

    /**
     * Null, blank or unrecognized settings give an empty list, and 'en' or 'fa' (case and
     * surrounding spaces ignored) give the fixed lists. For 'default', str2 is trimmed and
     * lower-cased: 'EN' gives the English list, and a value that is not 2–3 letters, such as
     * 'deu1', gives an empty list. str2 must be non-null on that path.
     */
    public static List preferredLanguages(String str, String str2) {
        String trimmed = str != null ? StringsKt.trim(str).toString() : null;
        String lowerCase;
        if (trimmed != null) {
            Locale locale = Locale.US;
            lowerCase = trimmed.toLowerCase(locale);
        } else {
            lowerCase = null;
        }
        List emptyList = CollectionsKt.emptyList();
        if (lowerCase != null) {
            // Dispatches on String.hashCode and then confirms with equals, so a different string
            // whose hash collides still ends in the empty list.
            int hashCode = lowerCase.hashCode();
            if (hashCode != 3241) {
                if (hashCode != 3259) {
                    if (hashCode == 1544803905 && lowerCase.equals("default")) {
                        // "default" follows the device language
                        String lowerCase2 = StringsKt.trim(str2).toString();
                        Locale locale2 = Locale.US;
                        String lowerCase3 = lowerCase2.toLowerCase(locale2);
                        if (Intrinsics.areEqual(lowerCase3, "en")) {
                            return ENGLISH_CODES;
                        }
                        if (Intrinsics.areEqual(lowerCase3, "fa")) {
                            return PERSIAN_CODES;
                        }
                        if (LANGUAGE_CODE_PATTERN.matches(lowerCase3)) {
                            return b5.a_2.l(lowerCase3);
                        }
                        return emptyList;
                    }
                    return emptyList;
                } else if (lowerCase.equals("fa")) {
                    return PERSIAN_CODES;
                } else {
                    return emptyList;
                }
            } else if (lowerCase.equals("en")) {
                return ENGLISH_CODES;
            } else {
                return emptyList;
            }
        }
        return emptyList;
    }

    /**
     * Keeps only strict codes from the preferred list; the Persian list yields fa, fas and per and
     * drops farsi, persian and the native-script word.
     */
    public static ArrayList supportedLanguages(String str, String str2) {
        Iterator langIterator = preferredLanguages(str, str2).iterator();
        ArrayList validLangs = new ArrayList<>();

        while (langIterator.hasNext()) {
            Object lang = langIterator.next();
            if (LANGUAGE_CODE_PATTERN.matches((String) lang)) {
                validLangs.add(lang);
            }
        }

        return validLangs;
    }

    /**
     * Returns null when either the preference list or the track list is empty. Code matches always
     * beat name matches, and the outer loop runs over languages, so preference order beats track
     * order: with [en, eng], a track tagged 'eng' is chosen only if no track has 'en' among its
     * tag parts.
     */
    public static CandidateTrack findMatchingTrack(String str, String str2, List<CandidateTrack> list) {
        List localPreferredLanguages = preferredLanguages(str, str2);

        if (!localPreferredLanguages.isEmpty() && !list.isEmpty()) {
            ArrayList<String> validCodeMatches = new ArrayList<>();
            Iterator codeIterator = localPreferredLanguages.iterator();
            while (codeIterator.hasNext()) {
                String code = (String) codeIterator.next();
                if (LANGUAGE_CODE_PATTERN.matches(code)) validCodeMatches.add(code);
            }

            // First pass: compare language codes with the parts of each track's language tag
            for (String langCode : validCodeMatches) {
                for (CandidateTrack candidateTrack : list) {
                    String language = candidateTrack.language;
                    Locale languageLocale = Locale.US;
                    // Example: 'en-US' lower-cases to 'en-us' and splits on comma, hyphen,
                    // underscore and space into 'en' and 'us'; 'English' stays as the single part
                    // 'english', which no strict code equals.
                    Iterable splitted = StringsKt.split(language.toLowerCase(languageLocale), new char[]{',', '-', '_', ' '}, false, 0);

                    ArrayList<String> trimmedParts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(splitted, 10));
                    for (String part : (Iterable<String>) splitted) {
                        trimmedParts.add(StringsKt.trim(part).toString());
                    }

                    ArrayList<String> nonEmptyParts = new ArrayList<>();
                    for (String part : trimmedParts) {
                        // Empty parts left by adjacent separators are dropped before the
                        // membership test.
                        if (part.length() > 0) nonEmptyParts.add(part);
                    }

                    if (a4.s_2.f0(nonEmptyParts).contains(langCode)) {
                        return candidateTrack;
                    }
                }
            }

            // Second pass: compare every preferred language with the words of each track's name
            for (String variantCode : (List<String>) localPreferredLanguages) {
                for (CandidateTrack track : list) {
                    String name = track.name;
                    Locale locale = Locale.US;
                    String lowerVal = name.toLowerCase(locale);
                    // Only the name is split by letters in this pass; the language tag is not
                    // consulted again.
                    Iterable splitted = NON_LETTER_PATTERN.split(lowerVal, 0);

                    ArrayList filterDup = new ArrayList<>();
                    for (Object any : splitted) {
                        if (((String) any).length() > 0) filterDup.add(any);
                    }

                    if (a4.s_2.f0(filterDup).contains(variantCode)) {
                        return track;
                    }
                }
            }
        }

        return null;
    }

    /**
     * True for 'en', 'fa' or 'default' after trimming and lower-casing, e.g. ' Default '; str must
     * be non-null, and the set is built anew on every call.
     */
    public static boolean isKnownLanguage(String str) {
        Set setOf2 = d.r_2.x(new String[]{"en", "fa", "default"});
        String trim = StringsKt.trim(str).toString();
        Locale locale = Locale.US;
        return setOf2.contains(trim.toLowerCase(locale));
    }

    /**
     * One selectable track with a numeric id, a language tag and a display name; language and name
     * are checked non-null on construction.
     */
    public static final class CandidateTrack {
        public final String language;
        public final String name;
        public final int id;

        public CandidateTrack(int i, String str, String str2) {
            Intrinsics.checkNotNullParameter(str, "language");
            Intrinsics.checkNotNullParameter(str2, "name");
            this.id = i;
            this.language = str;
            this.name = str2;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CandidateTrack)) {
                return false;
            }
            CandidateTrack candidateTrack = (CandidateTrack) obj;
            return this.id == candidateTrack.id && Intrinsics.areEqual(this.language, candidateTrack.language) && Intrinsics.areEqual(this.name, candidateTrack.name);
        }

        @Override
        public final int hashCode() {
            // Mixes id, language and name with factor 31, consistent with equals over the same
            // three fields.
            int i = Integer.hashCode(this.id) * 31;
            int languageHash = androidx.fragment.app.i0_2.b(this.language, i, 31);
            return this.name.hashCode() + languageHash;
        }

        @Override
        public final String toString() {
            return androidx.fragment.app.i0_2.e(new StringBuilder("CandidateTrack(id=").append(this.id).append(", language=")
                    .append(this.language).append(", name="), this.name, ")");
        }
    }
}
