/*
 * Models the possible outcomes of a sync run as an abstract base with nested final subclasses,
 * which callers tell apart by type. Completed, Errored and Rejected carry data and define value
 * equality over all their fields. Skipped, Deferred and Stopped carry no data, define no equality
 * of their own and each expose a shared INSTANCE.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.SyncChange;
import com.elrenix.tvplayer.data.models.SyncError;

import java.util.List;

/** Outcome of one sync run. */
public abstract class SyncResult {

    public static final class Completed extends SyncResult {
        public final int acked;
        public final List<SyncChange> failed;

        public Completed(final int acked, final List<SyncChange> failed) {
            this.acked = acked;
            this.failed = failed;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof Completed)) return false;
            final Completed other = (Completed) o;
            if (acked != other.acked) return false;
            // List equality compares elements in order, so equal counts and equal failed changes
            // in the same order make two results equal.
            return Intrinsics.areEqual(failed, other.failed);
        }

        @Override
        public final int hashCode() {
            // A null failed list makes this throw, although equals accepts it through areEqual.
            final int ackedHash = Integer.hashCode(acked) * 31;
            return failed.hashCode() + ackedHash;
        }

        @Override
        public final String toString() {
            return "Completed(acked=" + acked + ", failed=" + failed + ")";
        }
    }

    public static final class Errored extends SyncResult {
        public final Exception cause;
        public final int acked;

        public Errored(final Exception cause, final int acked) {
            this.cause = cause;
            this.acked = acked;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof Errored)) return false;
            final Errored other = (Errored) o;
            // Throwable compares by identity unless a subclass overrides equals, so two Errored
            // results usually match only when they hold the same exception object.
            if (!Intrinsics.areEqual(cause, other.cause)) return false;
            return acked == other.acked;
        }

        @Override
        public final int hashCode() {
            // A null cause makes this throw, although equals accepts it.
            final int causeHash = cause.hashCode() * 31;
            return Integer.hashCode(acked) + causeHash;
        }

        @Override
        public final String toString() {
            return "Errored(cause=" + cause + ", acked=" + acked + ")";
        }
    }

    public static final class Skipped extends SyncResult {
        /**
         * Without an equals override, comparisons match only the same object, so checks against
         * INSTANCE fail for any separately created Skipped.
         */
        public static final Skipped INSTANCE = new Skipped();
    }

    public static final class Deferred extends SyncResult {
        public static final Deferred INSTANCE = new Deferred();
    }

    public static final class Rejected extends SyncResult {
        public final SyncError error;
        /**
         * Boxed so it can be null; equals and hashCode both accept null here, as they do for
         * error.
         */
        public final Integer httpCode;
        public final int acked;

        public Rejected(final SyncError error, final Integer httpCode, final int acked) {
            this.error = error;
            this.httpCode = httpCode;
            this.acked = acked;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof Rejected)) return false;
            final Rejected other = (Rejected) o;
            if (!Intrinsics.areEqual(error, other.error)) return false;
            if (!Intrinsics.areEqual(httpCode, other.httpCode)) return false;
            return acked == other.acked;
        }

        @Override
        public final int hashCode() {
            final int errorHash = (error == null ? 0 : error.hashCode()) * 31;
            // Example: a null error and a null httpCode with acked 2 hash to (0 * 31 + 0) * 31 + 2
            // = 2.
            final int codeHash = (errorHash + (httpCode != null ? httpCode.hashCode() : 0)) * 31;
            return Integer.hashCode(acked) + codeHash;
        }

        @Override
        public final String toString() {
            return "Rejected(error=" + error + ", httpCode=" + httpCode
                    + ", acked=" + acked + ")";
        }
    }

    public static final class Stopped extends SyncResult {
        /**
         * Like Skipped and Deferred, it carries no data and is identified only by its type.
         */
        public static final Stopped INSTANCE = new Stopped();
    }

}
