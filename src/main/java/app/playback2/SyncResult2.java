/*
 * Models the outcome of one sync push as either Accepted, holding a per-item list of success
 * flags, or Rejected, holding an optional SyncError and HTTP status; both compare and hash by
 * their fields.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.SyncError;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a single sync push attempt.
 */
public abstract class SyncResult2 {

    /** Accepted; carries per-item success flags. */
    public static final class Accepted extends SyncResult2 {
        /**
         * May be null: the constructor does not check it, and hashCode maps null to 0.
         */
        public final List<Boolean> perItemSuccess;

        /**
         * Keeps the caller's list itself rather than a copy, so later changes to that list show
         * through.
         */
        public Accepted(ArrayList perItemSuccess) {
            this.perItemSuccess = perItemSuccess;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Accepted)) {
                return false;
            }
            // areEqual is null-safe, so two Accepted with null lists are equal.
            return Intrinsics.areEqual(this.perItemSuccess, ((Accepted) obj).perItemSuccess);
        }

        public final int hashCode() {
            List<Boolean> list = this.perItemSuccess;
            return list == null ? 0 : list.hashCode();
        }

        public final String toString() {
            return "Accepted(perItemSuccess=" + this.perItemSuccess + ")";
        }
    }

    /** Rejected; carries an optional error and HTTP code. */
    public static final class Rejected extends SyncResult2 {
        public final SyncError error;
        /**
         * Both fields may be null; equals and hashCode handle that.
         */
        public final Integer httpCode;

        public Rejected(SyncError error, Integer httpCode) {
            this.error = error;
            this.httpCode = httpCode;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Rejected)) {
                return false;
            }
            Rejected rejected = (Rejected) obj;
            return Intrinsics.areEqual(this.error, rejected.error) && Intrinsics.areEqual(this.httpCode, rejected.httpCode);
        }

        public final int hashCode() {
            SyncError syncError = this.error;
            // 31 * hash(error) + hash(httpCode), nulls counting 0; with error null and httpCode
            // 409 the result is 409.
            int hashCode = (syncError == null ? 0 : syncError.hashCode()) * 31;
            Integer num = this.httpCode;
            return hashCode + (num != null ? num.hashCode() : 0);
        }

        public final String toString() {
            return "Rejected(error=" + this.error + ", httpCode=" + this.httpCode + ")";
        }
    }
}
