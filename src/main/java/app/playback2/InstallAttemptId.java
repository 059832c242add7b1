/*
 * An immutable pair of an integer session id and a nonce string. Two instances are equal only when
 * both fields match, and hashCode mixes both fields in the same way.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;


public final class InstallAttemptId {
    public final int sessionId;
    public final String nonce;

    public InstallAttemptId(int i, String str) {
        this.sessionId = i;
        this.nonce = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InstallAttemptId)) {
            return false;
        }
        InstallAttemptId installAttemptId = (InstallAttemptId) obj;
        return this.sessionId == installAttemptId.sessionId && Intrinsics.areEqual(this.nonce, installAttemptId.nonce);
    }

    @Override
    public String toString() {
        return "InstallAttemptId(sessionId=" + this.sessionId + ", nonce=" + this.nonce + ")";
    }

    @Override
    public int hashCode() {
        // nonce must be non-null here because its hashCode is called directly, whereas equals
        // compares it with Intrinsics.areEqual; for sessionId 2 and nonce "a" the result is 2 * 31
        // + 97 = 159.
        return Integer.hashCode(this.sessionId) * 31 + this.nonce.hashCode();
    }
}
