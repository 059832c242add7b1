/*
 * Starts playback of a track for a given request. If the album's track list is missing, it is
 * loaded in a separate coroutine. The current index is set, and the request is committed through
 * playbackController with a callback that supplies the track's own stream URL. If both the request
 * and the session epoch are still current, the result becomes either a PlaybackReady value or a
 * stopped player with an error. A playback-start log line is written only when a token exists.
 */
package beldatix

import app.playback2.OperationResult
import app.playback2.PlaybackController
import app.playback2.PlaybackSessionGuard
import app.log.ErrorLogger
import androidx.lifecycle.viewModelScope
import com.elrenix.tvplayer.data.models.AudioAlbum
import com.elrenix.tvplayer.data.models.AudioTrack
import app.log.AppLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

internal suspend fun BeldaTixViewModel.playTrackCoroutine(
        album: AudioAlbum?,
        request: PlaybackController.PlaybackRequest,
        track: AudioTrack
    ) {
        // Load playlist if needed
        if (album != null && (_tracks.value.isNullOrEmpty())) {
            val albumIdCopy = album.id
            // Launched separately so this function does not wait for the playlist, which means the
            // index lookup below sees the tracks as they are now.
            viewModelScope.launch {
                loadPlaylist(albumIdCopy, request)
            }
        }

        // Find track index
        val trackList = _tracks.value ?: fallbackTracks.value ?: emptyList()
        // If the track is not in the list, indexOfFirst gives -1 and the index falls back to 0.
        val trackIndex = trackList.indexOfFirst { it.id == track.id }
        runIfCurrent(request) {
            _currentIndex.value = if (trackIndex >= 0) trackIndex else 0
        }

        // Resolve the stream URL and commit the playback request.
        val playbackResult = try {
            // A null result from commitRequest ends the function through the return below, with no
            // state changes.
            playbackController.commitRequest(
                request = request,
                currentSourceId = { sourceId() },
                isActive = { PlaybackSessionGuard.isCurrentEpoch(playbackSession.epoch) },
                seedProgress = {
                    try {
                        val streamUrl = track.streamUrl
                        // An empty stream URL becomes a Failure rather than an attempt to play.
                        if (streamUrl.isEmpty()) {
                            AppLog.warn("BeldaTixRepository: No stream URL for track ${track.name}")
                            OperationResult.Failure(Exception("No stream URL available"))
                        } else {
                            AppLog.info("BeldaTixRepository: Using direct stream URL for track: ${track.name}")
                            OperationResult.Success(streamUrl)
                        }
                    } catch (e: Exception) {
                        ErrorLogger.log(AppLog, e, "BeldaTixRepository: Error getting playback URL", arrayOf<Any>(), e)
                    }
                }
            )
        } catch (cause: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of the cancellation being
            // reported as a playback failure.
            throw cause
        } catch (_: Exception) {
            // Any other exception becomes a Failure, which then stops playback and shows the
            // error.
            OperationResult.Failure(IllegalStateException("Playback unavailable"))
        } ?: return

        // Both the session epoch and the request are checked, so a newer track's state is not
        // overwritten by a stale result.
        PlaybackSessionGuard.runIfCurrent(playbackSession.epoch) {
            if (isCurrent(request)) {
                when (playbackResult) {
                    is OperationResult.Success -> {
                        _playbackReady.value = BeldaTixViewModel.PlaybackReady(request, playbackResult.data)
                    }
                    is OperationResult.Failure -> {
                        stopPlayback()
                        _error.value = "Unable to play this track"
                    }
                }
            }
        }

        // Log the playback start; this needs a session token.
        if (playbackResult is OperationResult.Success && isCurrent(request)) {
            // Runs only after a successful commit while the request is still current.
            try {
                if (repository.tokenProvider.getToken() == null) {
                    OperationResult.Failure(Exception("No token"))
                } else {
                    AppLog.info("BeldaTixRepository: Logging playback start for track ${track.id}: ${track.name}")
                    OperationResult.Success(Unit)
                }
            } catch (e: Exception) {
                ErrorLogger.log(AppLog, e, "BeldaTixRepository: Error logging playback", arrayOf<Any>(), e)
            }
        }
    
}
