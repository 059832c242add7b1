/*
 * Bundles six string-keyed maps: Double weights for genres, actors, directors, decades and
 * countries, and Integer counts for categories. The maps are stored as given, and equals, hashCode
 * and toString cover every one of them. hasAnyWeights tells whether the profile holds any data,
 * and topCastToQuery turns the actor weights into a ranked, capped list of names.
 */
package app.suggestions;

import kotlin.jvm.internal.Intrinsics;
import java.util.Map;

public final class TasteProfile {
    public final Map<String, Double> actorWeights;
    public final Map<String, Integer> categoryCounts;
    public final Map<String, Double> countryWeights;
    public final Map<String, Double> decadeWeights;
    public final Map<String, Double> directorWeights;
    public final Map<String, Double> genreWeights;

    public TasteProfile() {
        this(0);
    }

    /**
     * Whatever the int argument is, all six maps are set to the same a4.v_2.d value. The
     * no-argument constructor reaches this one with 0.
     */
    public TasteProfile(int i) {
        this(a4.v_2.d, a4.v_2.d, a4.v_2.d, a4.v_2.d, a4.v_2.d, a4.v_2.d);
    }

    /**
     * Each map is checked non-null and then kept as the same reference, so later changes made
     * through the caller's map are seen here.
     */
    public TasteProfile(Map<String, Double> genreWeights, Map<String, Double> actorWeights, Map<String, Double> directorWeights, Map<String, Integer> categoryCounts, Map<String, Double> decadeWeights, Map<String, Double> countryWeights) {
        Intrinsics.checkNotNullParameter(genreWeights, "genreWeights");
        Intrinsics.checkNotNullParameter(actorWeights, "actorWeights");
        Intrinsics.checkNotNullParameter(directorWeights, "directorWeights");
        Intrinsics.checkNotNullParameter(categoryCounts, "categoryCounts");
        Intrinsics.checkNotNullParameter(decadeWeights, "decadeWeights");
        Intrinsics.checkNotNullParameter(countryWeights, "countryWeights");
        this.genreWeights = genreWeights;
        this.actorWeights = actorWeights;
        this.directorWeights = directorWeights;
        this.categoryCounts = categoryCounts;
        this.decadeWeights = decadeWeights;
        this.countryWeights = countryWeights;
    }

    /**
     * Returns true if any of the genre, actor, director, category or country maps has an entry.
     * decadeWeights is not consulted, so a profile whose only data is decade weights gives false.
     */
    public final boolean hasAnyWeights() {
        return (this.genreWeights.isEmpty() && this.actorWeights.isEmpty() && this.directorWeights.isEmpty() && this.categoryCounts.isEmpty() && this.countryWeights.isEmpty()) ? false : true;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TasteProfile)) {
            return false;
        }
        TasteProfile tasteProfile = (TasteProfile) other;
        if (Intrinsics.areEqual(this.genreWeights, tasteProfile.genreWeights) && Intrinsics.areEqual(this.actorWeights, tasteProfile.actorWeights) && Intrinsics.areEqual(this.directorWeights, tasteProfile.directorWeights) && Intrinsics.areEqual(this.categoryCounts, tasteProfile.categoryCounts) && Intrinsics.areEqual(this.decadeWeights, tasteProfile.decadeWeights) && Intrinsics.areEqual(this.countryWeights, tasteProfile.countryWeights)) {
            return true;
        }
        return false;
    }

    /**
     * Starts from genreWeights.hashCode(). Each step multiplies by 31 and adds the next map's
     * hash, ending with countryWeights.
     */
    public final int hashCode() {
        return this.countryWeights.hashCode() + ((this.decadeWeights.hashCode() + ((this.categoryCounts.hashCode() + ((this.directorWeights.hashCode() + ((this.actorWeights.hashCode() + (this.genreWeights.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "TasteProfile(genreWeights=" + this.genreWeights + ", actorWeights=" + this.actorWeights + ", directorWeights=" + this.directorWeights + ", categoryCounts=" + this.categoryCounts + ", decadeWeights=" + this.decadeWeights + ", countryWeights=" + this.countryWeights + ")";
    }

    /** The most-weighted actor names, heaviest first, at most maxNames of them. */
    public final java.util.List<String> topCastToQuery(int maxNames) {
        // Sorts a copy of the entries, so the map itself is left untouched. The sort is stable, so
        // actors with equal weights keep the map's iteration order. For example, {A=2.0, B=5.0,
        // C=3.5} with maxNames 2 yields [B, C].
        java.util.ArrayList<Map.Entry<String, Double>> entries = new java.util.ArrayList<>(this.actorWeights.entrySet());
        entries.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        for (Map.Entry<String, Double> entry : entries) {
            // The size check comes before each add, so a maxNames of 0 or less returns an empty
            // list.
            if (names.size() >= maxNames) break;
            names.add(entry.getKey());
        }
        return names;
    }
}
