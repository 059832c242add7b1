/*
 * Holds fixed sets of director names for seven curated categories, plus an ALL_DIRECTORS category
 * that takes every name from DirectorCache, and answers which names, letter tabs and counts each
 * category offers. getDirectorsForCategory keeps only the curated names the cache lists under
 * their first letter, and the per-letter and counting methods build on that checked set.
 * getAllDirectorsForCategory returns the curated sets unchecked, and
 * getAvailableLettersForCategory builds its tabs from that unchecked set. The cache is read again
 * on every call, so results follow whatever it holds at that moment.
 */
package com.elrenix.tvplayer.data.models;

import kotlin.jvm.internal.Intrinsics;
import collectionutil.CollectionTransforms;
import collectionutil.IterableHelpers;
import app.playback2.DirectorCache;
import kotlin.enums.EnumEntries;
import errors.UnhandledCaseException;
import ordering.ValueComparisons;
import support.Builders;
import text.StringChars;
import text.StringChecks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Top director lists: curated directors grouped by category.
 */
public final class TopDirectorLists {

    /**
     * Single shared instance; the constructor is private, so callers reach every method through
     * this field.
     */
    public static final TopDirectorLists INSTANCE = new TopDirectorLists();

    /**
     * Categories offered to the user, each carrying a label and an icon string that the constants
     * pass in and the getters return unchanged.
     */
    public enum FilterCategory {
        LEGENDARY("Legendary", "\uD83C\uDFAC"),
        OSCAR_WINNERS("Oscar Winners", "\uD83C\uDFC6"),
        HOLLYWOOD("Top Hollywood", "\uD83C\uDDFA\uD83C\uDDF8"),
        PERSIAN("Top Persian", "\uD83C\uDDEE\uD83C\uDDF7"),
        TURKISH("Top Turkish", "\uD83C\uDDF9\uD83C\uDDF7"),
        KOREAN("Top Korean", "\uD83C\uDDF0\uD83C\uDDF7"),
        BOLLYWOOD("Top Bollywood", "\uD83C\uDDEE\uD83C\uDDF3"),
        ALL_DIRECTORS("All Directors", "\uD83D\uDCDD");

        /**
         * Entry list built once from values(); getEntries hands out this same object on every
         * call.
         */
        private static final EnumEntries $ENTRIES = Builders.entriesOf(values());
        private final String displayName;
        private final String icon;

        FilterCategory(String displayName, String icon) {
            this.displayName = displayName;
            this.icon = icon;
        }

        public static EnumEntries<FilterCategory> getEntries() {
            return $ENTRIES;
        }

        public final String getDisplayName() {
            return displayName;
        }

        public final String getIcon() {
            return icon;
        }
    }

    /**
     * Curated name sets, one per category except ALL_DIRECTORS; the same name can sit in several
     * sets, and each is checked against the cache by its spelling here.
     */
    private static final Set<String> LEGENDARY = Builders.setOf(
            "Alfred Hitchcock", "Stanley Kubrick", "Billy Wilder", "Orson Welles",
            "John Ford", "Howard Hawks", "Frank Capra", "William Wyler",
            "George Cukor", "John Huston", "Elia Kazan", "Cecil B. DeMille",
            "David Lean", "Fred Zinnemann", "Michael Curtiz", "Preston Sturges",
            "Robert Wise", "Federico Fellini", "Ingmar Bergman", "Michelangelo Antonioni",
            "Jean Renoir", "Luis Bunuel", "Sergio Leone", "Luchino Visconti",
            "Vittorio De Sica", "Roberto Rossellini", "Fritz Lang", "F.W. Murnau",
            "Akira Kurosawa", "Yasujiro Ozu", "Kenji Mizoguchi", "Satyajit Ray");

    private static final Set<String> OSCAR_WINNERS = Builders.setOf(
            "John Ford", "Frank Capra", "William Wyler", "Steven Spielberg",
            "Clint Eastwood", "Ang Lee", "Alejandro Gonzalez Inarritu", "Alfonso Cuaron",
            "Milos Forman", "David Lean", "George Stevens", "Joseph L. Mankiewicz",
            "Christopher Nolan", "Bong Joon-ho", "Guillermo del Toro", "Damien Chazelle",
            "Chloe Zhao", "Jane Campion", "Kathryn Bigelow", "Danny Boyle",
            "Martin Scorsese", "Peter Jackson", "Joel Coen", "Ethan Coen",
            "Ron Howard", "Sam Mendes", "James Cameron", "Robert Zemeckis",
            "Mel Gibson", "Jonathan Demme", "Kevin Costner", "Roman Polanski",
            "Sean Baker", "Daniel Kwan", "Daniel Scheinert", "Tom Hooper",
            "Michel Hazanavicius", "Anthony Minghella");

    private static final Set<String> HOLLYWOOD = Builders.setOf(
            "Steven Spielberg", "Martin Scorsese", "Christopher Nolan", "Quentin Tarantino",
            "David Fincher", "Denis Villeneuve", "Ridley Scott", "James Cameron",
            "Clint Eastwood", "Michael Bay", "Zack Snyder", "J.J. Abrams",
            "Robert Zemeckis", "Ron Howard", "Tim Burton", "Sam Raimi",
            "Paul Thomas Anderson", "Joel Coen", "Ethan Coen", "Wes Anderson",
            "Darren Aronofsky", "Richard Linklater", "Todd Phillips", "Adam McKay",
            "Jon Favreau", "Jordan Peele", "Greta Gerwig", "Ari Aster",
            "Ryan Coogler", "Barry Jenkins", "Damien Chazelle", "Robert Eggers",
            "Chloe Zhao", "Sean Baker");

    private static final Set<String> PERSIAN = Builders.setOf(
            "Abbas Kiarostami", "Asghar Farhadi", "Jafar Panahi", "Majid Majidi",
            "Mohsen Makhmalbaf", "Bahram Beizai", "Dariush Mehrjui", "Bahman Ghobadi",
            "Samira Makhmalbaf", "Mohammad Rasoulof", "Rakhshan Banietemad", "Tahmineh Milani",
            "Ebrahim Hatamikia", "Masoud Kimiai", "Ali Hatami", "Nasser Taghvai",
            "Reza Mirkarimi", "Marziyeh Meshkini");

    private static final Set<String> TURKISH = Builders.setOf(
            "Nuri Bilge Ceylan", "Ferzan Ozpetek", "Fatih Akin", "Yilmaz Guney",
            "Semih Kaplanoglu", "Zeki Demirkubuz", "Yilmaz Erdogan", "Reha Erdem",
            "Cagan Irmak", "Atif Yilmaz", "Serif Goren", "Turker Inanoglu",
            "Ertem Egilmez", "Halit Refig", "Omer Faruk Sorak", "Sinan Cetin");

    private static final Set<String> KOREAN = Builders.setOf(
            "Bong Joon-ho", "Park Chan-wook", "Lee Chang-dong", "Hong Sang-soo",
            "Kim Ki-duk", "Kim Jee-woon", "Na Hong-jin", "Yeon Sang-ho",
            "Hwang Dong-hyuk", "Park Hoon-jung", "Im Kwon-taek", "Kim Ki-young",
            "Ryoo Seung-wan", "Choi Dong-hoon", "Lee Joon-ik");

    private static final Set<String> BOLLYWOOD = Builders.setOf(
            "SS Rajamouli", "Rajkumar Hirani", "Sanjay Leela Bhansali", "Karan Johar",
            "Rohit Shetty", "Mani Ratnam", "Anurag Kashyap", "Vishal Bhardwaj",
            "Imtiaz Ali", "Zoya Akhtar", "Satyajit Ray", "Guru Dutt",
            "Raj Kapoor", "Bimal Roy", "Yash Chopra", "Nitesh Tiwari",
            "Kabir Khan", "Shoojit Sircar", "Aanand L Rai", "Amar Kaushik",
            "Rakesh Roshan");

    private TopDirectorLists() {}

    /**
     * Return the curated sets as stored, without the cache check that getDirectorsForCategory
     * applies.
     */
    public Set<String> getLEGENDARY() { return LEGENDARY; }
    public Set<String> getOSCAR_WINNERS() { return OSCAR_WINNERS; }
    public Set<String> getHOLLYWOOD() { return HOLLYWOOD; }
    public Set<String> getPERSIAN() { return PERSIAN; }
    public Set<String> getTURKISH() { return TURKISH; }
    public Set<String> getKOREAN() { return KOREAN; }
    public Set<String> getBOLLYWOOD() { return BOLLYWOOD; }

    /**
     * For a curated category, a name is kept only if the cache bucket for its upper-cased first
     * character (or "#" when that character is not a letter) holds an entry that
     * StringChecks.sameText matches. ALL_DIRECTORS instead returns every cached name, flattened
     * from all buckets and sorted before becoming a set.
     */
    public Set<String> getDirectorsForCategory(FilterCategory category) {
        Intrinsics.checkNotNullParameter(category, "category");
        Set<String> curated;
        switch (category) {
            case LEGENDARY:
                curated = LEGENDARY;
                break;
            case OSCAR_WINNERS:
                curated = OSCAR_WINNERS;
                break;
            case HOLLYWOOD:
                curated = HOLLYWOOD;
                break;
            case PERSIAN:
                curated = PERSIAN;
                break;
            case TURKISH:
                curated = TURKISH;
                break;
            case KOREAN:
                curated = KOREAN;
                break;
            case BOLLYWOOD:
                curated = BOLLYWOOD;
                break;
            case ALL_DIRECTORS:
                // Every bucket is merged, so a name filed under more than one letter collapses to
                // one entry in the returned set.
                Map<String, ? extends List<String>> allMap = DirectorCache.directorsByLetter;
                return CollectionTransforms.toSet(CollectionTransforms.sorted(
                        IterableHelpers.flatten(allMap.values())));
            // Reached only by an enum constant that has no case above, which fails here at
            // runtime.
            default:
                throw new UnhandledCaseException();
        }
        // Keep only curated names that the director index lists under their first letter
        List<String> known = new ArrayList<>();
        for (String directorName : curated) {
            // A name with no first character has no bucket to look in and is dropped.
            Character firstCharObj = StringChars.firstCharOrNull(directorName);
            if (firstCharObj == null) {
                continue;
            }
            // The upper-cased character picks the bucket: a name starting with 'k' looks in "K",
            // one starting with '3' looks in "#".
            char firstChar = Character.toUpperCase(firstCharObj);
            List<String> indexed = DirectorCache.directorsFor(
                    Character.isLetter(firstChar) ? String.valueOf(firstChar) : "#");
            if (indexed.isEmpty()) {
                continue;
            }
            for (String indexedName : indexed) {
                // The first match is enough; the break makes each curated name be added at most
                // once.
                if (StringChecks.sameText(indexedName, directorName)) {
                    known.add(directorName);
                    break;
                }
            }
        }
        return CollectionTransforms.toSet(known);
    }

    /**
     * Returns the sorted names of a category for one letter tab. Other categories filter the
     * checked set: "#" keeps names whose first character is not a letter, "All" keeps every name,
     * and any other value keeps names whose upper-cased first character equals it exactly. With
     * "K", a name beginning with 'k' is kept, but "k" matches nothing because only the name side
     * is upper-cased.
     */
    public List<String> getDirectorsForCategoryAndLetter(FilterCategory category, String letter) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(letter, "letter");
        // ALL_DIRECTORS skips the filter and passes the letter straight to the cache, returning
        // the cache's list for that key as is.
        if (category == FilterCategory.ALL_DIRECTORS) {
            return DirectorCache.directorsFor(letter);
        }
        Set<String> directors = getDirectorsForCategory(category);
        List<String> result = (List<String>) new ArrayList();
        for (String dirName : directors) {
            Character firstCharObj = StringChars.firstCharOrNull(dirName);
            if (firstCharObj != null) {
                char firstChar = Character.toUpperCase(firstCharObj);
                // Testing "#" first makes it cover every non-letter start, not only names that
                // begin with the '#' character itself.
                if (Intrinsics.areEqual(letter, "#")) {
                    if (!Character.isLetter(firstChar)) {
                        result.add(dirName);
                    }
                } else if (Intrinsics.areEqual(letter, "All")) {
                    result.add(dirName);
                } else if (Intrinsics.areEqual(String.valueOf(firstChar), letter)) {
                    result.add(dirName);
                }
            }
        }
        return CollectionTransforms.sorted(result);
    }

    /**
     * Returns true for every category; the argument is only null-checked.
     */
    public boolean categoryNeedsLetterFilter(FilterCategory category) {
        Intrinsics.checkNotNullParameter(category, "category");
        return true;
    }

    /**
     * Counts the cache-checked names, so a curated category can report fewer than its set holds;
     * ALL_DIRECTORS counts distinct cached names.
     */
    public int getCategoryDirectorCount(FilterCategory category) {
        Intrinsics.checkNotNullParameter(category, "category");
        return getDirectorsForCategory(category).size();
    }

    /**
     * Curated categories return their fixed set as is, and ALL_DIRECTORS is built from every cache
     * bucket as in getDirectorsForCategory.
     */
    public Set<String> getAllDirectorsForCategory(FilterCategory category) {
        Intrinsics.checkNotNullParameter(category, "category");
        switch (category) {
            case LEGENDARY:
                return LEGENDARY;
            case OSCAR_WINNERS:
                return OSCAR_WINNERS;
            case HOLLYWOOD:
                return HOLLYWOOD;
            case PERSIAN:
                return PERSIAN;
            case TURKISH:
                return TURKISH;
            case KOREAN:
                return KOREAN;
            case BOLLYWOOD:
                return BOLLYWOOD;
            case ALL_DIRECTORS:
                Map<String, ? extends List<String>> allMap = DirectorCache.directorsByLetter;
                return CollectionTransforms.toSet(CollectionTransforms.sorted(
                        IterableHelpers.flatten(allMap.values())));
            default:
                throw new UnhandledCaseException();
        }
    }

    /**
     * Tabs come from the unchecked set of getAllDirectorsForCategory. "All" is always present,
     * even for an empty set, and each name adds its upper-cased first character if that is a
     * letter, otherwise "#". The LinkedHashSet drops repeated tabs before sorting.
     */
    public List<String> getAvailableLettersForCategory(FilterCategory category) {
        Intrinsics.checkNotNullParameter(category, "category");
        Set<String> directors = getAllDirectorsForCategory(category);
        Set<String> letters = new LinkedHashSet<>();
        letters.add("All");
        for (String director : directors) {
            Character firstChar = StringChars.firstCharOrNull(director);
            if (firstChar != null) {
                Character upper = firstChar;
                char firstCharUpper = Character.toUpperCase(upper);
                if (Character.isLetter(firstCharUpper)) {
                    letters.add(String.valueOf(firstCharUpper));
                } else {
                    letters.add("#");
                }
            }
        }
        // "All" first, then "#", then the letters in order
        return CollectionTransforms.sortedWith(letters, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Rank keys make plain string order give the tab order: "All" maps to "0", "#" to
                // "1", and a letter L to "2L". For tabs All, K, #, B the keys "0", "2K", "1", "2B"
                // sort to All, #, B, K.
                String rankA = Intrinsics.areEqual(a, "All")
                        ? "0"
                        : (Intrinsics.areEqual(a, "#") ? "1" : "2" + a);
                String rankB = Intrinsics.areEqual(b, "All")
                        ? "0"
                        : (Intrinsics.areEqual(b, "#") ? "1" : "2" + b);
                return ValueComparisons.compareValues(rankA, rankB);
            }
        });
    }
}
