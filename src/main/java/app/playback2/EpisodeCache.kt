package app.playback2

/** Per-season episode state that the video club row view keeps (VodFileListHandler, SeasonObserver). */
object EpisodeCache {
    /** A season's known episode ids, whether they are all of its episodes, and whether they fall short of its total. */
    data class EpisodeState(
        @JvmField val episodeIds: List<String>,
        @JvmField val complete: Boolean,
        @JvmField val belowTotal: Boolean,
    )
}
