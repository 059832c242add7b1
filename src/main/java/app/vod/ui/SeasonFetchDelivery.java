/*
 * Immutable value holding a season fetch result for one movie: its id, the request id that
 * produced it, the season snapshots by key, and the set of keys marked settled. equals compares
 * all four fields, and hashCode folds them in the same order with the factor 31, so equal
 * deliveries hash equal and the type can serve as a value in collections or change checks.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.SeasonSnapshot;

import java.util.Map;
import java.util.Set;

public final class SeasonFetchDelivery {
    public final String movieId;
    public final int requestId;
    public final Map<String, SeasonSnapshot> snapshots;
    public final Set<String> settled;

    public SeasonFetchDelivery(String movieId, int requestId, Map<String, SeasonSnapshot> snapshots, Set<String> settled) {
        // Only movieId is checked for null; snapshots and settled are stored as passed, with no
        // copy made here.
        Intrinsics.checkNotNullParameter(movieId, "movieId");
        this.movieId = movieId;
        this.requestId = requestId;
        this.snapshots = snapshots;
        this.settled = settled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SeasonFetchDelivery)) {
            return false;
        }
        SeasonFetchDelivery seasonFetchDelivery = (SeasonFetchDelivery) other;
        return Intrinsics.areEqual(this.movieId, seasonFetchDelivery.movieId) && this.requestId == seasonFetchDelivery.requestId && Intrinsics.areEqual(this.snapshots, seasonFetchDelivery.snapshots) && Intrinsics.areEqual(this.settled, seasonFetchDelivery.settled);
    }

    @Override
    public final int hashCode() {
        int movieIdHash = this.movieId.hashCode() * 31;
        int withRequestId = androidx.recyclerview.widget.f_2.a(this.requestId, movieIdHash, 31);
        int withSnapshots = (this.snapshots.hashCode() + withRequestId) * 31;
        return this.settled.hashCode() + withSnapshots;
    }

    @Override
    public final String toString() {
        return "SeasonFetchDelivery(movieId=" + this.movieId + ", requestId=" + this.requestId + ", snapshots=" + this.snapshots + ", settled=" + this.settled + ")";
    }
}
