/*
 * Models the outcomes of a version-info check as five variants: Fresh, Unreachable, VersionChanged
 * and NoDownloadUrl each wrap one AppUpdateInfo and compare by it, while Idle carries nothing.
 * Each equals checks its own class first, so variants with the same payload are never equal to
 * each other.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.AppUpdateInfo;

/**
 * Result of a version-info fetch.
 */
public abstract class UpdateState {

    /** Fresh version info from the server. */
    public static final class Fresh extends UpdateState {
        /**
         * Not checked for null here, yet hashCode dereferences it, so it must be set before
         * hashing.
         */
        public final AppUpdateInfo info;

        public Fresh(AppUpdateInfo info) {
            this.info = info;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Fresh)) {
                return false;
            }
            // areEqual is null-safe, so two Fresh with null info are equal even though hashing
            // them would throw.
            return Intrinsics.areEqual(this.info, ((Fresh) obj).info);
        }

        public final int hashCode() {
            return this.info.hashCode();
        }

        public final String toString() {
            return "Fresh(info=" + this.info + ")";
        }
    }

    /** Server unreachable; carries the cached version info. */
    public static final class Unreachable extends UpdateState {
        public final AppUpdateInfo cached;

        public Unreachable(AppUpdateInfo cached) {
            super();
            // Only this variant rejects a null payload at construction.
            Intrinsics.checkNotNullParameter(cached, "cached");
            this.cached = cached;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Unreachable)) {
                return false;
            }
            return Intrinsics.areEqual(this.cached, ((Unreachable) obj).cached);
        }

        public final int hashCode() {
            return this.cached.hashCode();
        }

        public final String toString() {
            return "Unreachable(cached=" + this.cached + ")";
        }
    }

    /** The version changed; carries the fresh version info. */
    public static final class VersionChanged extends UpdateState {
        /**
         * Same field name as NoDownloadUrl.fresh; code that reads it must still branch on the
         * variant's class.
         */
        public final AppUpdateInfo fresh;

        public VersionChanged(AppUpdateInfo fresh) {
            this.fresh = fresh;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof VersionChanged)) {
                return false;
            }
            return Intrinsics.areEqual(this.fresh, ((VersionChanged) obj).fresh);
        }

        public final int hashCode() {
            // The hash is the payload's hash alone, so VersionChanged(x) and NoDownloadUrl(x)
            // collide in a hash set but stay distinct by equals.
            return this.fresh.hashCode();
        }

        public final String toString() {
            return "VersionChanged(fresh=" + this.fresh + ")";
        }
    }

    /** No version information to report. */
    public static final class Idle extends UpdateState {
        /**
         * Idle does not override equals, so comparison is by identity; use INSTANCE or an
         * instanceof test.
         */
        public static final Idle INSTANCE = new Idle();

        /**
         * Public, so new Idle() yields an object not equal to INSTANCE.
         */
        public Idle() {
        }
    }

    /** Fresh version info without a download URL. */
    public static final class NoDownloadUrl extends UpdateState {
        /**
         * Not checked for null here, though hashCode dereferences it.
         */
        public final AppUpdateInfo fresh;

        public NoDownloadUrl(AppUpdateInfo fresh) {
            this.fresh = fresh;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NoDownloadUrl)) {
                return false;
            }
            return Intrinsics.areEqual(this.fresh, ((NoDownloadUrl) obj).fresh);
        }

        public final int hashCode() {
            return this.fresh.hashCode();
        }

        public final String toString() {
            return "NoDownloadUrl(fresh=" + this.fresh + ")";
        }
    }
}
