/*
 * An immutable value made of a page number, a nullable item id and a focusFirst flag. Equality,
 * hashing and the string form all use the three fields in that order.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;


public final class SeasonFocusTarget {
    public final int page;
    public final String focusItemId;
    public final boolean focusFirst;

    public SeasonFocusTarget(int page, String focusItemId, boolean focusFirst) {
        this.page = page;
        this.focusItemId = focusItemId;
        this.focusFirst = focusFirst;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SeasonFocusTarget)) return false;
        SeasonFocusTarget other = (SeasonFocusTarget) obj;
        return page == other.page
                && Intrinsics.areEqual(focusItemId, other.focusItemId)
                && focusFirst == other.focusFirst;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(page);
        // A null focusItemId hashes as 0, which agrees with equals, since areEqual treats two
        // nulls as equal.
        result = 31 * result + (focusItemId != null ? focusItemId.hashCode() : 0);
        // For page 1, a null id and true, the result is (31 * 1 + 0) * 31 + 1231 = 2192.
        result = 31 * result + Boolean.hashCode(focusFirst);
        return result;
    }

    @Override
    public String toString() {
        return "SeasonFocusTarget(page=" + page + ", focusItemId=" + focusItemId
                + ", focusFirst=" + focusFirst + ")";
    }
}
