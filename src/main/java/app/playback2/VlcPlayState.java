/*
 * Holds three flags as an immutable value; every change produces a new instance through copy or a
 * constructor. The default instance wants playback with nothing confirmed and no restore pending,
 * and equality, hashing and toString cover all three flags.
 */
package app.playback2;

import app.text.Strings;

/**
 * Play-state flags of the VLC player: whether the user wants playback,
 * whether playing has been confirmed, and whether a UI restore is pending.
 */
public final class VlcPlayState {
    public final boolean confirmedPlaying;
    public final boolean restoreUiPending;
    public final boolean userWantsPlay;

    /**
     * Same as the int constructor, which yields the default.
     */
    public VlcPlayState() {
        this(0);
    }

    /**
     * The int is ignored; the result is always (true, false, false).
     */
    public VlcPlayState(int i) {
        this(true, false, false);
    }

    public VlcPlayState(boolean userWantsPlay, boolean confirmedPlaying, boolean restoreUiPending) {
        this.userWantsPlay = userWantsPlay;
        this.confirmedPlaying = confirmedPlaying;
        this.restoreUiPending = restoreUiPending;
    }

    /**
     * A set mask bit keeps the old value, a clear bit takes the argument: 1 is userWantsPlay, 2
     * confirmedPlaying, 4 restoreUiPending, which has no argument and so becomes false unless bit
     * 4 is set. For example, copy(s, false, true, 4) gives (false, true, s.restoreUiPending).
     */
    public static VlcPlayState copy(VlcPlayState vlcPlayState, boolean userWantsPlay, boolean confirmedPlaying, int i) {
        if ((i & 1) != 0) {
            userWantsPlay = vlcPlayState.userWantsPlay;
        }
        if ((i & 2) != 0) {
            confirmedPlaying = vlcPlayState.confirmedPlaying;
        }
        boolean restoreUiPending = false;
        if ((i & 4) != 0) {
            restoreUiPending = vlcPlayState.restoreUiPending;
        }
        return new VlcPlayState(userWantsPlay, confirmedPlaying, restoreUiPending);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VlcPlayState)) {
            return false;
        }
        VlcPlayState vlcPlayState = (VlcPlayState) obj;
        boolean b = vlcPlayState.userWantsPlay;
        return this.userWantsPlay != b ? false : this.confirmedPlaying == vlcPlayState.confirmedPlaying && this.restoreUiPending == vlcPlayState.restoreUiPending;
    }

    public final int hashCode() {
        // Combines all three flags, consistent with equals.
        return Boolean.hashCode(this.restoreUiPending)
                + Strings.hashCombine(this.confirmedPlaying, Boolean.hashCode(this.userWantsPlay) * 31, 31);
    }

    public final String toString() {
        return "VlcPlayState(userWantsPlay="
                + this.userWantsPlay
                + ", confirmedPlaying="
                + this.confirmedPlaying
                + ", restoreUiPending="
                + this.restoreUiPending
                + ")";
    }
}
