/*
 * Fetches the playlist for an album, then makes any state change only inside the block given to
 * runForRequest with the request snapshot. Before writing, both branches check that the album is
 * still the selected one.
 */
package beldatix

import app.playback2.OperationResult
import app.playback2.PlaybackController
import i5.a_2

internal suspend fun BeldaTixViewModel.loadPlaylist(
    albumId: String,
    requestSnapshot: PlaybackController.PlaybackRequest,
) {
    a_2.a.a("BeldaTixViewModel: Loading playlist for album: $albumId")
    val playlistResult = repository.getPlaylist(albumId)

    runForRequest(requestSnapshot) {
        when (playlistResult) {
            is OperationResult.Success -> {
                // The check stops a response for an album that is no longer selected from
                // overwriting the playlist.
                if (_selectedAlbum.value?.id == albumId) {
                    _playlist.value = playlistResult.data
                }
            }
            is OperationResult.Failure -> {
                // On failure, the playlist falls back to the loaded tracks, or to an empty list,
                // only when the selected and current albums are both this one.
                val failedAlbumMatches = _selectedAlbum.value?.id == albumId && currentAlbum.value?.id == albumId
                if (failedAlbumMatches) {
                    _playlist.value = _tracks.value ?: emptyList()
                }
            }
        }
    }
}
