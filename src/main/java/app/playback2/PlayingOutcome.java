/*
 * Immutable triple of a VlcPlayState and two flags, accepted and applyRestoreUi, compared field by
 * field. equals uses Intrinsics.areEqual for the state, so two outcomes with null states count as
 * equal there.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;

public final class PlayingOutcome {
    public final VlcPlayState state;
    public final boolean accepted;
    public final boolean applyRestoreUi;

    public PlayingOutcome(VlcPlayState state, boolean accepted, boolean applyRestoreUi) {
        this.state = state;
        this.accepted = accepted;
        this.applyRestoreUi = applyRestoreUi;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlayingOutcome)) {
            return false;
        }

        PlayingOutcome playingOutcome = (PlayingOutcome) other;

        if (!Intrinsics.areEqual(this.state, playingOutcome.state)) {
            return false;
        }
        if (this.accepted != playingOutcome.accepted) {
            return false;
        }
        if (this.applyRestoreUi != playingOutcome.applyRestoreUi) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Unlike equals, hashCode needs a non-null state, and the constructor does not check for
        // one. The fields fold in a fixed order: state, then accepted, then applyRestoreUi.
        int hashCode = this.state.hashCode();
        int i = hashCode * 31;
        int b = app.text.Strings.combineBoolean(this.accepted, i, 31);
        return Boolean.hashCode(this.applyRestoreUi) + b;
    }

    @Override
    public String toString() {
        return "PlayingOutcome(state=" + this.state + ", accepted=" + this.accepted + ", applyRestoreUi=" + this.applyRestoreUi + ")";
    }
}
