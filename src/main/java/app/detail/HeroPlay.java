/*
 * Immutable value pairing a play label with whether it is enabled; equality and hash cover both
 * fields.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;

public final class HeroPlay {
    public final boolean enabled;
    public final String label;

    public HeroPlay(String label, boolean enabled) {
        Intrinsics.checkNotNullParameter(label, "label");
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HeroPlay)) {
            return false;
        }
        HeroPlay heroPlay = (HeroPlay) obj;
        return Intrinsics.areEqual(this.label, heroPlay.label) && this.enabled == heroPlay.enabled;
    }

    @Override
    public final int hashCode() {
        // The hash is label.hashCode() * 31 plus Boolean.hashCode(enabled), which is 1231 for true
        // and 1237 for false, so equal values always hash alike.
        return Boolean.hashCode(this.enabled) + (this.label.hashCode() * 31);
    }

    public final String toString() {
        return "HeroPlay(label=" + this.label + ", enabled=" + this.enabled + ")";
    }
}
