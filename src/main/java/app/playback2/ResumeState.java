/*
 * Keeps resume-attempt bookkeeping in two forms: mutable identity, attempts and exhausted fields
 * on the outer object, and Snapshot, an immutable record of the same three values. Identity is a
 * value key built from non-null source and channel strings compared by content. Two Identity
 * objects made from equal strings therefore match in equals and hashCode and can serve as map
 * keys.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;

public final class ResumeState {

    public static final class Identity {
        public final String source;
        public final String channel;

        public Identity(String source, String channel) {
            // A null source or channel is rejected here, which is why equals and hashCode can call
            // methods on both without checks.
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(channel, "channel");
            this.source = source;
            this.channel = channel;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Identity)) {
                return false;
            }
            Identity identity = (Identity) other;
            if (!Intrinsics.areEqual(this.source, identity.source)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.channel, identity.channel)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Order matters: source a (hash 97) with channel b (hash 98) gives 97*31+98 = 3105,
            // while the swapped pair gives 98*31+97 = 3135.
            int i = this.source.hashCode() * 31;
            return this.channel.hashCode() + i;
        }

        @Override
        public final String toString() {
            return androidx.fragment.app.i0_2.e(new StringBuilder("Identity(source=").append(this.source).append(", channel="), this.channel, ")");
        }
    }

    public static final class Snapshot {
        public final Identity identity;
        public final int attempts;
        public final boolean exhausted;

        /**
         * Takes identity without a null check, so a Snapshot with a null identity works in equals
         * but throws in hashCode. attempts and exhausted are stored exactly as given, with no
         * range check.
         */
        public Snapshot(Identity identity, int attempts, boolean exhausted) {
            this.identity = identity;
            this.attempts = attempts;
            this.exhausted = exhausted;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Snapshot)) {
                return false;
            }
            Snapshot snapshot = (Snapshot) other;
            if (!Intrinsics.areEqual(this.identity, snapshot.identity)) {
                return false;
            }
            if (this.attempts != snapshot.attempts) {
                return false;
            }
            return this.exhausted == snapshot.exhausted;
        }

        @Override
        public final int hashCode() {
            int i = this.identity.hashCode() * 31;
            int combined = androidx.recyclerview.widget.f_2.a(this.attempts, i, 31);
            return Boolean.hashCode(this.exhausted) + combined;
        }

        @Override
        public final String toString() {
            return "Snapshot(identity=" + this.identity + ", attempts=" + this.attempts + ", exhausted=" + this.exhausted + ")";
        }
    }

    /**
     * Mutable counterparts of Snapshot's fields; they hold null, 0 and false until assigned, since
     * Java's field defaults apply.
     */
    public Identity identity;
    public int attempts;
    public boolean exhausted;

}
