/*
 * Pairs a VlcPlayState with a MediaReleaser command and compares by both.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;

public final class Transition {
    public final MediaReleaser command;
    public final VlcPlayState state;

    public Transition(VlcPlayState state, MediaReleaser command) {
        this.state = state;
        this.command = command;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Transition)) {
            return false;
        }
        Transition other = (Transition) object;
        if (!Intrinsics.areEqual(this.state, other.state)) {
            return false;
        }
        // The state is compared with equals, the command only by identity.
        return this.command == other.command;
    }

    public final int hashCode() {
        // 31 * state hash + command hash; unlike equals, this dereferences both fields, so neither
        // may be null when hashed.
        return this.command.hashCode() + ((this.state.hashCode() + 0) * 31);
    }

    public final String toString() {
        return "Transition(state=" + this.state + ", command=" + this.command + ")";
    }
}
