package app.playback2

import kotlinx.coroutines.Job
import kotlin.coroutines.coroutineContext

/**
 * Coordinator for playback request ordering: tracks the active request,
 * its generation and the play state.
 */
class PlaybackController {
    data class SourceIdentity(
        val sourceId: String,
        val albumId: String?,
        val itemId: String
    )

    data class PlaybackRequest(
        @JvmField val identity: SourceIdentity,
        val generation: Long
    )

    /** Monotonic request counter. */
    var generation: Long = 0
    @JvmField var activeRequest: PlaybackRequest? = null
    @JvmField var playing: Boolean = false

    /**
     * Data-class equality means the candidate must match both the identity and the generation of
     * the active request. It must also belong to the caller's active source.
     */
    fun isCurrent(candidate: PlaybackRequest, activeSourceId: String): Boolean =
        candidate == activeRequest && candidate.identity.sourceId == activeSourceId

    fun reset() {
        // With `activeRequest` cleared, `setPlaying` and `commitRequest` reject every request
        // until another one becomes active.
        generation += 1
        activeRequest = null
        playing = false
    }

    /**
     * Handle a key for the current request. Only events with action 0 count.
     * Returns true when the play state changed.
     */
    fun handleKey(key: PlaybackCommand, action: Int, activeSourceId: String): Boolean {
        if (action != 0) return false
        val command = when (key) {
            // PLAY while already playing, or PAUSE while paused, maps to NONE, so the method
            // returns false.
            PlaybackCommand.PLAY -> if (playing) MediaReleaser.NONE else MediaReleaser.PLAY
            PlaybackCommand.PAUSE -> if (playing) MediaReleaser.PAUSE else MediaReleaser.NONE
            PlaybackCommand.PLAY_PAUSE -> MediaReleaser.TOGGLE
        }
        return when (command) {
            MediaReleaser.PLAY -> setPlaying(activeSourceId, true)
            MediaReleaser.PAUSE -> setPlaying(activeSourceId, false)
            MediaReleaser.TOGGLE -> setPlaying(activeSourceId, !playing)
            MediaReleaser.NONE -> false
        }
    }

    /**
     * Accept a player-state transition only for the current request generation.
     */
    fun setPlaying(activeSourceId: String, value: Boolean): Boolean {
        val request = activeRequest ?: return false
        if (!isCurrent(request, activeSourceId)) return false
        // Returns true only on an actual change, matching what `handleKey` reports.
        if (playing == value) return false
        playing = value
        return true
    }

    /**
     * Runs [seedProgress] for [request] and returns its result only if the request
     * is still current and the coroutine still active afterwards; otherwise null.
     */
    suspend fun <ProgressSeed> commitRequest(
        request: PlaybackRequest,
        currentSourceId: () -> String,
        isActive: () -> Boolean,
        seedProgress: suspend () -> ProgressSeed
    ): ProgressSeed? {
        if (!isActive() || !isCurrent(request, currentSourceId())) return null

        val result = seedProgress()

        // Checked again after the suspension, because the request may have been replaced or the
        // job cancelled while `seedProgress` ran. In that case the result is dropped.
        if (coroutineContext[Job]?.isActive == false || !isActive() || !isCurrent(request, currentSourceId())) return null

        return result
    }
}
