/*
 * Immutable pairing of an ActivationCodeController action with a continue-watching flag. equals
 * compares action by reference, so two decisions match only when they hold the same controller
 * object and the same flag.
 */
package app.playback2;

public final class PlaybackDecision {
    public final ActivationCodeController action;
    public final boolean continueWatchingEligible;

    public PlaybackDecision(ActivationCodeController action, boolean continueWatchingEligible) {
        this.action = action;
        this.continueWatchingEligible = continueWatchingEligible;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof PlaybackDecision)) {
            return false;
        }

        PlaybackDecision playbackDecision = (PlaybackDecision) other;

        if (this.action != playbackDecision.action) {
            return false;
        }
        if (this.continueWatchingEligible != playbackDecision.continueWatchingEligible) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Needs a non-null action: equals and toString accept null there, but this call throws.
        // The flag adds Boolean.hashCode, which is 1231 or 1237, onto 31 times the action's hash.
        int hashCode = this.action.hashCode();
        int i = hashCode * 31;
        return Boolean.hashCode(this.continueWatchingEligible) + i;
    }

    @Override
    public String toString() {
        return "Decision(action=" + this.action + ", continueWatchingEligible=" + this.continueWatchingEligible + ")";
    }
}
