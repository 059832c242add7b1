package app.playback2

/**
 * Merges one playback position pulled from the server into the positions store: the record keyed
 * by the server's URL hash is written when the server's copy is newer than the local one.
 */
class ServerPositionMerge(
    private val store: PlaybackPositions,
    private val videoUrlHash: String,
    private val positionMs: Long,
    private val savedAt: Long,
    private val durationMs: Long,
    private val videoUrl: String,
    private val title: String?
) : () -> Unit {
    override fun invoke() {
        val localSavedAt = store.prefs.getLong("position_${videoUrlHash}_timestamp", 0L)
        if (savedAt <= localSavedAt) return
        val editor = store.prefs.edit()
            .putLong("position_$videoUrlHash", positionMs)
            .putLong("position_${videoUrlHash}_timestamp", savedAt)
            .putLong("duration_$videoUrlHash", durationMs)
            .putString("video_url_$videoUrlHash", videoUrl)
            .putString("title_$videoUrlHash", title)
        ActivationViewModel.putAccountScope(store, editor, videoUrlHash).apply()
    }
}
