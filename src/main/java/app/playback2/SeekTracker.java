package app.playback2;

/**
 * Seek arbiter for one player: tracks the pending seek, the last accepted playback
 * snapshot and the fresh-playback state, and resolves the position to resume from.
 */
public final class SeekTracker
{
	public PendingSeek pendingSeek;
	public PlaybackSnapshot lastSnapshot;
	public boolean freshPlayback;
	/**
	 * Bumped by reset and by every accepted seek. Progress events that carry an older id are
	 * ignored.
	 */
	public volatile long seekId;
	// -1 until reset binds a player, so seeks issued before that are ignored.
	public int playerId;

	public SeekTracker()
	{
        this.playerId = -1;
    }

	/**
	 * Re-arms the tracker for a new (or restarted) file: clears any pending seek and
	 * the old file's last snapshot, binds [playerId], and — when a positive
	 * [initialPositionMs] is supplied — immediately issues a RESTORE seek toward it.
	 */
    public final void reset(int playerId, Long initialPositionMs, boolean freshPlayback) {
        this.playerId = playerId;
        this.pendingSeek = null;
        this.lastSnapshot = null;
        this.freshPlayback = freshPlayback;
        // Bumping the id here invalidates progress events still in flight for the previous file.
        ++seekId;
        if (initialPositionMs != null && initialPositionMs > 0L) {
            // Flag 16 takes the duration from lastSnapshot. Since reset just cleared it, the
            // restore seek records duration 0.
            SeekTracker.issueSeek(this, playerId, initialPositionMs, SeekReason.RESTORE, 0L, 16);
        }
    }

	/**
	 * Records a fresh seek and keeps it pending until a matching progress event
	 * confirms it landed. For [SeekReason.USER_SEEK] the target also becomes
	 * [lastSnapshot] and ends the fresh-playback state.
	 */
    public static void issueSeek(SeekTracker seekTracker, int playerId, long targetMs, SeekReason origin, long explicitDurationMs, int flags) {
        // Bit 8 creates the seek already marked issued. Bit 16 replaces explicitDurationMs with
        // lastSnapshot's duration, or 0 when there is none.
        boolean pending = (flags & 8) != 0;
        if ((flags & 0x10) != 0) {
            PlaybackSnapshot prior;
            PlaybackSnapshot lastSnapshot = seekTracker.lastSnapshot;
            long lastDuration = (prior = lastSnapshot) != null ? prior.durationMs : 0L;
            explicitDurationMs = lastDuration;
        }
        // Seeks for another player, or with a negative target, are dropped without bumping seekId.
        if (playerId != seekTracker.playerId) return;
        if (targetMs < 0L) return;
        // A fresh id per seek means a confirmation meant for a superseded seek cannot clear this
        // one.
        long id = ++seekTracker.seekId;
        seekTracker.pendingSeek = new PendingSeek(targetMs, origin, id, pending);
        if (origin == SeekReason.USER_SEEK) {
            seekTracker.lastSnapshot = new PlaybackSnapshot(targetMs, explicitDurationMs, origin);
        }
        if (origin == SeekReason.USER_SEEK) {
            seekTracker.freshPlayback = false;
        }
    }

	/** Marks the pending seek as issued when its target matches [targetMs]. */
	public final void markSeekIssued(int playerId, long targetMs)
	{
        if (playerId != this.playerId) return;
        PendingSeek pendingSeek = this.pendingSeek;
        if (pendingSeek == null) return;
        long pTarget = pendingSeek.targetMs;
        // Exact match only. A report for any other target leaves the pending seek unissued.
        if (pTarget != targetMs) return;
        long pId = pendingSeek.id;
        SeekReason pOrigin = pendingSeek.origin;
        
        // PendingSeek is immutable, so a copy with issued set to true replaces it.
        this.pendingSeek = new PendingSeek(pTarget, pOrigin, pId, true);
    }

	/**
	 * Clears the pending seek once a progress event confirms the player actually
	 * reached (or settled near) its target, correlated by [playerId] and [id].
	 */
	public final void onPlaybackProgress(int playerId, long id, long positionMs)
	{
        PendingSeek pendingSeek = this.pendingSeek;
        if (pendingSeek == null) return;
        if (playerId != this.playerId) return;
        if (id != pendingSeek.id) return;
        // A seek that has not been issued cannot be confirmed, whatever position is reported.
        if (!pendingSeek.issued || positionMs < 0L) return;
        long target = pendingSeek.targetMs;
        // A position of 0 against a positive target is not taken as landing. Otherwise a 1500 ms
        // target would be confirmed by a player that has not moved.
        if (positionMs == 0L && target > 0L) return;
        // Within 2000 ms counts as landed. A 60000 ms target is confirmed by any position from
        // 58000 to 62000.
        if (Math.abs(positionMs - target) <= 2_000L) {
            this.pendingSeek = null;
        }
    }

	/** Ends the fresh-playback state once a fresh-playback snapshot has a real position and duration. */
	public final void onSnapshot(PlaybackSnapshot snapshot)
	{
        // A zero position or duration is not a real reading yet, so the fresh-playback state is
        // kept.
        if (snapshot.origin == SeekReason.FRESH_PLAYBACK && snapshot.positionMs > 0L && snapshot.durationMs > 0L) {
            this.freshPlayback = false;
        }
    }

	/**
	 * Resolves the position to resume to: the pending seek target if one is still
	 * outstanding, otherwise a trusted fallback position, otherwise the latest
	 * snapshot, otherwise whatever [fallbackPositionMs] offers.
	 */
    public final PlaybackSnapshot resolveSnapshot(int playerId, Long fallbackPositionMs, long durationMs, boolean trustedProbe) {
        PlaybackSnapshot trustedSnapshot;
        if (playerId != this.playerId) return null;
        PendingSeek pending2 = this.pendingSeek;
        // An outstanding seek wins over any reported position, since the player may still report
        // its old position.
        if (pending2 != null) {
            PlaybackSnapshot pending3 = new PlaybackSnapshot(pending2.targetMs, durationMs, pending2.origin);
            // Cached only when the duration is known, so a 0-duration reading never replaces
            // lastSnapshot.
            if (durationMs > 0L) {
                this.lastSnapshot = pending3;
            }
            return pending3;
        }
        // A probed position is accepted only when it is positive, trusted and has a known
        // duration. It then also becomes lastSnapshot.
        if (fallbackPositionMs != null && fallbackPositionMs > 0L && trustedProbe && durationMs > 0L) {
            SeekReason resolved = this.freshPlayback ? SeekReason.FRESH_PLAYBACK : SeekReason.PLAYBACK;
            this.lastSnapshot = trustedSnapshot = new PlaybackSnapshot(fallbackPositionMs, durationMs, resolved);
            return trustedSnapshot;
        }
        PlaybackSnapshot last = this.lastSnapshot;
        if (last == null) {
            // This untrusted fallback is returned but not cached. A position of 0 is allowed here,
            // although the trusted path above rejects it.
            last = fallbackPositionMs == null || fallbackPositionMs < 0L ? null : new PlaybackSnapshot(fallbackPositionMs, durationMs, SeekReason.UNTRUSTED);
        }
        return last;
    }

    /** A seek issued to the player that is still waiting to be confirmed by a progress event. */
    public static final class PendingSeek
    {
        public final long targetMs;
        public final SeekReason origin;
		
        public final long id;
        public final boolean issued;
		
        public PendingSeek(long targetMs, SeekReason origin, long id, boolean issued) {
            this.targetMs = targetMs;
            this.origin = origin;
            this.id = id;
            this.issued = issued;
        }

		@Override
		public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof PendingSeek)) return false;
            PendingSeek p = (PendingSeek) other;
            if (targetMs != p.targetMs) return false;
            if (origin != p.origin) return false;
            if (id != p.id) return false;
            return issued == p.issued;
        }

		@Override
		public final int hashCode() {
            int result = Long.hashCode(targetMs) * 31;
            int result1 = (origin.hashCode() + result) * 31;
            int result2 = (result1 + Long.hashCode(id)) * 31;
            return Boolean.hashCode(issued) + result2;
        }

		@Override
		public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Seek(targetMs=").append(targetMs);
            sb.append(", origin=").append(origin);
            sb.append(", id=").append(id);
            sb.append(", issued=").append(issued);
            sb.append(")");
            return sb.toString();
        }
	}

    /** A position/duration reading, tagged with why it was recorded (see [SeekReason]). */
    public static final class PlaybackSnapshot
    {
        public final long positionMs;
        public final long durationMs;
        public final SeekReason origin;
		
        public PlaybackSnapshot(long positionMs, long durationMs, SeekReason origin) {
            this.positionMs = positionMs;
            this.durationMs = durationMs;
            this.origin = origin;
        }

		@Override
		public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof PlaybackSnapshot)) return false;
            PlaybackSnapshot p = (PlaybackSnapshot) other;
            if (positionMs != p.positionMs) return false;
            if (durationMs != p.durationMs) return false;
            return origin == p.origin;
        }

		@Override
		public final int hashCode() {
            int result = Long.hashCode(positionMs) * 31;
            int result1 = (result + Long.hashCode(durationMs)) * 31;
            return origin.hashCode() + result1;
        }

		@Override
		public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Snapshot(positionMs=").append(positionMs);
            sb.append(", durationMs=").append(durationMs);
            sb.append(", origin=").append(origin);
            sb.append(")");
            return sb.toString();
        }
	}
}
