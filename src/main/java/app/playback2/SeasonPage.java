/*
 * Immutable value holding one page of episode ids plus three counts, with equality, hashing and
 * toString over all four fields. The constructor stores the given ArrayList reference as is, so
 * later changes to that list show through this page and change its hash code.
 */
package app.playback2;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/** One page of episode ids for a season. */
public final class SeasonPage {
    public final int rawRows;
    public final List<String> episodeIds;
    public final int totalItems;
    public final int maxPageItems;

    public SeasonPage(ArrayList<String> episodeIds, int rawRows, int totalItems, int maxPageItems) {
        this.rawRows = rawRows;
        this.episodeIds = episodeIds;
        this.totalItems = totalItems;
        this.maxPageItems = maxPageItems;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SeasonPage)) return false;
        SeasonPage other = (SeasonPage) o;
        if (this.rawRows != other.rawRows) return false;
        // Intrinsics.areEqual compares the lists element by element in order, so the same ids in a
        // different order make the pages unequal.
        if (!Intrinsics.areEqual(this.episodeIds, other.episodeIds)) return false;
        if (this.totalItems != other.totalItems) return false;
        return this.maxPageItems == other.maxPageItems;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.rawRows);
        result = 31 * result + this.episodeIds.hashCode();
        result = 31 * result + Integer.hashCode(this.totalItems);
        result = 31 * result + Integer.hashCode(this.maxPageItems);
        return result;
    }

    @Override
    public String toString() {
        return "SeasonPage(rawRows=" + this.rawRows + ", episodeIds=" + this.episodeIds
                + ", totalItems=" + this.totalItems + ", maxPageItems=" + this.maxPageItems + ")";
    }
}
