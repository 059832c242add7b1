/*
 * Loads every track of an album page by page, starting at page 1, and publishes the combined list
 * to _tracks. _isLoadingTracks stays true for the whole load. Loading stops when the collected
 * count reaches the latest total, when a page comes back empty, or when a request fails. A failure
 * on page 1 publishes an empty list and an error message, while a later failure keeps the pages
 * already gathered. LoadTracksCoroutine runs this for one album id.
 */
package beldatix

import app.playback2.OperationResult
import com.elrenix.tvplayer.data.models.AudioTrack
import i5.a_2

internal suspend fun BeldaTixViewModel.loadTracks(albumId: String) {
    _isLoadingTracks.value = true
    a_2.a.a("BeldaTixViewModel: Loading tracks for album: $albumId")

    val allTracks = mutableListOf<AudioTrack>()
    var currentPage = 1
    var expectedTotal = 0
    var nextResult = repository.getTracks(albumId, currentPage)

    while (true) {
        when (nextResult) {
            is OperationResult.Success -> {
                val pageData = nextResult.data
                allTracks.addAll(pageData.tracks)
                // The latest page's totalItems decides when to stop, as does an empty page. For example, with a total of
                // 45 and 20 tracks per page, loading stops after page 3 (20+20+5).
                expectedTotal = pageData.totalItems
                a_2.a.a("BeldaTixViewModel: Page $currentPage loaded ${pageData.tracks.size} tracks, total=$expectedTotal")

                // The page number advances before the stop check, so a later Failure still sees 1
                // only when no page has succeeded.
                currentPage++
                if (allTracks.size >= expectedTotal || pageData.tracks.isEmpty()) break
                nextResult = repository.getTracks(albumId, currentPage)
            }
            is OperationResult.Failure -> {
                // For example, a failure on page 2 after 20 tracks skips this block, and the 20
                // tracks are published below with the error cleared.
                if (currentPage == 1) {
                    _tracks.value = emptyList()
                    _tracksError.value = "Failed to load tracks: ${nextResult.exception.message}"
                    a_2.a.d(nextResult.exception, "BeldaTixViewModel: Error loading tracks")
                }
                break
            }
        }
    }

    // If page 1 succeeds but is empty, _tracks and _tracksError keep their earlier values.
    if (allTracks.isNotEmpty()) {
        _tracks.value = allTracks
        _tracksError.value = null
        a_2.a.a("BeldaTixViewModel: Loaded total ${allTracks.size} tracks for album $albumId")
    }

    // The loading flag is cleared on every path that returns normally, including failures.
    _isLoadingTracks.value = false
}

/** Launch block for [loadTracks], started by AlbumSelectHandler with (viewModel, albumId, null). */
class LoadTracksCoroutine(
    private val viewModel: BeldaTixViewModel,
    private val albumId: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        viewModel.loadTracks(albumId)
    }
}
