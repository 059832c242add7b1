/*
 * Handles libVLC's start-of-playback callback for a LibVlcPlaybackFragment by reading and writing
 * that fragment's fields directly. While playbackWanted is false, it first sets the flag and then
 * loads tracks, posts a codec and decoder label, and restores tracks. Subtitle and audio choices
 * come from the saved track ID, or else saved preferences, a RestoreResolver decision or the
 * default audio language. It also reapplies non-zero sync delays and starts loading external
 * subtitles. On every call it then reapplies zoom aspect modes, restores the seek and turns
 * playState into a PlayingOutcome that either starts the progress ticker and controls or pauses
 * the player.
 */
package app.playback

import app.playback2.PlaybackPolicies.PlaybackDecoderPolicy
import app.playback2.PlaybackUiState.PlaybackStatus
import app.playback2.PlayingOutcome
import app.playback2.RestoreResolver
import app.playback2.RestoreResolver.RestoreResult
import app.playback2.TrackLanguages
import app.playback2.VlcPlayState
import com.elrenix.tvplayer.data.models.AspectRatioMode
import java.util.Locale
import kotlinx.coroutines.launch
import org.videolan.libvlc.interfaces.IMedia
import androidx.lifecycle.lifecycleScope
import app.log.AppLog

/**
 * Runs when libVLC reports that playback started. The track, delay and
 * external subtitle setup is applied only once; the play state and the
 * controls are updated on every call.
 */
class StartPlaybackAction(
    val fragment: LibVlcPlaybackFragment,
) : () -> Unit {
    /**
     * Implementing () -> Unit lets the action be passed wherever a plain callback is expected, so
     * a call is simply action().
     */
    override fun invoke() {
        fragment.setBufferingVisible(false)
        // The flag is set before the setup runs, so the block below runs again only after the
        // fragment resets playbackWanted to false.
        if (!fragment.playbackWanted) {
            fragment.playbackWanted = true
            fragment.loadTracks()
            // Update decoder tag with actual codec name
            fragment.mediaPlayer?.let {
                // The decoder tag is computed only when both the player and the media are
                // non-null; otherwise no tag update is posted.
                fragment.media?.apply {
                    var detectedCodec = "Video"
                    try {
                        // Tracks are scanned in index order and the break stops at the first video
                        // track; with no video track the label stays "Video".
                        for (i in 0 until trackCount) {
                            val track = getTrack(i)
                            if (track != null && track.type == IMedia.Track.Type.Video) {
                                val codec = track.codec ?: ""
                                detectedCodec = when {
                                    // The order of checks matters because the tests are substring
                                    // matches: "hev1" gives "HEVC" before any AVC test runs, and
                                    // "avc1" gives "H.264".
                                    codec.contains("hevc", ignoreCase = true) || codec.contains(
                                        "h265",
                                        ignoreCase = true
                                    ) || codec.contains("hev1", ignoreCase = true) -> "HEVC"

                                    codec.contains("h264", ignoreCase = true) || codec.contains(
                                        "avc1",
                                        ignoreCase = true
                                    ) || codec.contains("avc", ignoreCase = true) -> "H.264"

                                    codec.contains("vp9", ignoreCase = true) -> "VP9"
                                    codec.contains("vp8", ignoreCase = true) -> "VP8"
                                    codec.contains("av1", ignoreCase = true) || codec.contains(
                                        "av01",
                                        ignoreCase = true
                                    ) -> "AV1"

                                    codec.contains("mpeg4", ignoreCase = true) -> "MPEG4"
                                    codec.contains("mpeg2", ignoreCase = true) -> "MPEG2"
                                    // An unmatched codec is uppercased and cut to 8 characters, so
                                    // "wmv3video" becomes "WMV3VIDE".
                                    codec.isNotEmpty() -> codec.uppercase().take(8)
                                    else -> "Video"
                                }
                                // Log detected codec for debugging
                                AppLog.d("LibVlcPlaybackFragment: Video codec detected: $codec -> $detectedCodec")
                                break
                            }
                        }
                    } catch (e: Exception) {
                        // If reading tracks fails, the label keeps whatever value it had reached
                        // and is still posted below.
                        AppLog.e(e, "Error getting video codec info")
                    }
                    val preference =
                        if (fragment.hardwareFallback) "auto" else fragment.settingsPreferences.getVideoDecoder()
                    val policy = fragment.decoderPolicy
                    val decoderName = when (preference) {
                        "software" -> "SW"
                        "hardware" -> "HW"
                        else -> when (policy) {
                            PlaybackDecoderPolicy.FORCE_SOFTWARE -> "AUTO-SW"
                            PlaybackDecoderPolicy.PREFER_DIRECT_RENDERING -> "AUTO-DR"
                            PlaybackDecoderPolicy.DEFAULT -> "AUTO"
                        }
                    }
                    // The tag update goes through postOnPlayer with the session ID and player
                    // captured here instead of being applied directly.
                    fragment.postOnPlayer(fragment.sessionId, it) {
                        fragment.updateDecoderTag(detectedCodec, decoderName)
                    }
                }
            }
            // A subtitleTrackId of -1 means no specific track was chosen, so "off" is applied only
            // when no track ID is held.
            if (fragment.subtitlesOff && fragment.subtitleTrackId == -1) {
                // Subtitles are off: disable the SPU track again and remember it.
                fragment.mediaPlayer?.setSpuTrack(-1)
                fragment.subtitlesOffApplied = true
            } else if (fragment.subtitleTrackId != -1 && fragment.subtitleTracks.any { it.id == fragment.subtitleTrackId }) {
                // Restore selected subtitle track
                fragment.mediaPlayer?.setSpuTrack(fragment.subtitleTrackId)
                // subtitlesOffApplied is set from subtitlesOff, so it reflects that flag even when
                // a real track is restored.
                fragment.subtitlesOffApplied = fragment.subtitlesOff
            } else {
                // The saved track ID is not available: reapply the saved subtitle preference.
                fragment.applySubtitleFromPrefs()
            }

            // Restore the selected audio track. If it is not available, restore the
            // saved audio choice or pick a track in the default audio language.
            if (fragment.audioTrackId != -1 && fragment.audioTracks.any { it.id == fragment.audioTrackId }) {
                fragment.mediaPlayer?.setAudioTrack(fragment.audioTrackId)
            } else {
                val fallbackKey = fragment.streamUrl
                // A saved decision is resolved only when there is a stream URL, watch tracking is
                // on and a matching "audio_" key exists. Its inputs are the saved index, the
                // description stored under "audio_desc_" plus the matched key, the days since it
                // was saved, whether a position exists and the current audio options.
                val fallbackAudioDecision = if (
                    fallbackKey != null &&
                    fragment.watchTrackingEnabled &&
                    fragment.playbackPositionManager.findMatchingKey(
                        "audio_",
                        fallbackKey,
                        fragment.buildWatchKey()
                    ) != null
                ) {
                    RestoreResolver.resolveRestore(
                        fragment.playbackPositionManager
                            .getAudioIndex(fallbackKey, fragment.buildWatchKey()),
                        fragment.playbackPositionManager
                            .findMatchingKey("audio_", fallbackKey, fragment.buildWatchKey())
                            ?.let { fragment.playbackPositionManager.prefs.getString("audio_desc_" + it, null) },
                        fragment.playbackPositionManager
                            .daysSinceSaved("audio_", "audio_ts_", fallbackKey, fragment.buildWatchKey()),
                        fragment.playbackPositionManager
                            .hasPosition(fallbackKey, fragment.buildWatchKey()),
                        fragment.buildAudioOptions()
                    )
                } else {
                    // Without those prerequisites the result is NoRestore, which falls through to
                    // the default-language selection.
                    RestoreResult.NoRestore.INSTANCE
                }

                // On Restore, the restored ID is set on the player and in audioTracks, where only
                // that ID is marked selected.
                if (fallbackAudioDecision is RestoreResult.Restore) {
                    val restoredTrackId = fallbackAudioDecision.trackId
                    fragment.audioTrackId = restoredTrackId
                    fragment.mediaPlayer?.setAudioTrack(restoredTrackId)
                    fragment.audioTracks = fragment.audioTracks.map { track ->
                        track.copy(isSelected = track.id == restoredTrackId)
                    }
                } else {
                    val defaultLanguage = fragment.settingsPreferences.getDefaultAudioLanguage()
                    // The default-language path runs only for a known language; otherwise the
                    // current audio track is left as it is.
                    if (TrackLanguages.isKnownLanguage(defaultLanguage)) {
                        val appLanguage = Locale.getDefault().language
                        val ranking = TrackLanguages.preferredLanguages(defaultLanguage, appLanguage)
                        if (ranking.isNotEmpty()) {
                            // Keep the selected track when it already matches the default language
                            val selectedLanguageRank = fragment.audioTracks
                                .firstOrNull { it.isSelected }
                                ?.let {
                                    // The selected track is tested alone against the default and
                                    // app languages. A non-null result means it already matches,
                                    // so no switch is made. With no selected track the result is
                                    // null, and all options are searched.
                                    TrackLanguages.findMatchingTrack(
                                        defaultLanguage,
                                        appLanguage,
                                        listOf(TrackLanguages.CandidateTrack(it.id, it.language, it.name))
                                    )
                                }
                            if (selectedLanguageRank == null) {
                                val finalDecision = TrackLanguages.findMatchingTrack(
                                    defaultLanguage,
                                    appLanguage,
                                    fragment.buildAudioOptions()
                                )
                                // If no option matches, the player's audio track and audioTracks
                                // stay unchanged.
                                if (finalDecision != null) {
                                    val selectedId = finalDecision.id
                                    fragment.mediaPlayer?.setAudioTrack(selectedId)
                                    fragment.audioTracks = fragment.audioTracks.map { track ->
                                        track.copy(isSelected = track.id == selectedId)
                                    }
                                    AppLog.d("LibVlcPlaybackFragment: Default audio language selected " + finalDecision.name)
                                }
                            }
                        }
                    }
                }
            }

            // Remember the subtitle track count
            fragment.spuTrackCount = fragment.mediaPlayer?.spuTracksCount ?: -1

            // Restore audio sync delay
            val savedAudioDelay = fragment.settingsPreferences.getAudioSyncDelayMs()
            // A saved delay of 0 is skipped, so the fragment's current delay value and player
            // delay are not touched in that case.
            if (savedAudioDelay != 0) {
                fragment.audioSyncDelayMs = savedAudioDelay
                fragment.setAudioDelay(savedAudioDelay)
            }

            // Restore subtitle sync delay
            val savedSubtitleDelay = fragment.settingsPreferences.getSubtitleSyncDelayMs()
            if (savedSubtitleDelay != 0) {
                fragment.subtitleSyncDelayMs = savedSubtitleDelay
                fragment.setSubtitleDelay(savedSubtitleDelay)
            }

            // Load external subtitles after the player starts
            if (fragment.externalSubtitles.isNotEmpty()) {
                // External subtitles load only if none are loaded yet, which prevents loading them
                // twice. The session ID is captured before launch, and the coroutine is cancelled
                // when the view lifecycle is destroyed.
                if (fragment.loadedSubtitles.isEmpty()) {
                    fragment.mediaPlayer?.let { player ->
                        val sessionId = fragment.sessionId
                        fragment.viewLifecycleOwner.lifecycleScope.launch {
                            fragment.loadExternalSubtitles(sessionId, player)
                        }
                    }
                }
            }
        }

        // Zoom and combined modes are reapplied on every start, not only the first.
        if (fragment.aspectRatioMode == AspectRatioMode.ZOOM || fragment.aspectRatioMode == AspectRatioMode.COMBINED) {
            fragment.applyAspectRatio()
        }

        fragment.restoreSeek(PlaybackStatus.PLAYING)
        fragment.resumePending = false

        // Playing is accepted only when playback was requested; a pending restore UI is cleared either way.
        val state = fragment.playState
        // An accepted outcome sets confirmedPlaying true and drops any pending restore UI. A
        // rejected one keeps the previous confirmedPlaying and carries restoreUiPending forward as
        // applyRestoreUi.
        val outcome = if (state.userWantsPlay) {
            PlayingOutcome(VlcPlayState(state.userWantsPlay, true, false), true, false)
        } else {
            PlayingOutcome(VlcPlayState(state.userWantsPlay, state.confirmedPlaying, false), false, state.restoreUiPending)
        }
        fragment.playState = outcome.state

        if (outcome.accepted) {
            fragment.playing = true
            // An accepted outcome always has both flags true, so the screen is kept on here.
            fragment.setKeepScreenOn(outcome.state.userWantsPlay && outcome.state.confirmedPlaying)
            fragment.updatePlayIcons()
            // Any queued ticker is removed before posting, so repeated starts leave only one
            // ticker queued.
            fragment.handler.removeCallbacks(fragment.progressTicker)
            fragment.handler.post(fragment.progressTicker)
            // showControlsOnStart is cleared here, so only the first accepted start shows the
            // controls. Later starts only restart the hide timer if the controls are already
            // visible.
            if (fragment.showControlsOnStart) {
                // First Playing only
                fragment.showControlsOnStart = false
                fragment.showControls()
            } else if (fragment.controlsVisible) {
                fragment.scheduleHide()
            }
        } else {
            // Playback was not requested: pause and cancel a pending hide.
            // Show the restore UI only if it is pending.
            fragment.mediaPlayer?.pause()
            fragment.playing = false
            fragment.setKeepScreenOn(false)
            // Cancelling the hide timer keeps the controls from auto-hiding while playback is held
            // paused.
            fragment.handler.removeCallbacks(fragment.hideControlsTimer)
            if (outcome.applyRestoreUi) {
                fragment.updatePlayIcons()
                fragment.showControls()
                // The hide timer is removed again after showControls, so none stays queued while
                // the restore UI is shown.
                fragment.handler.removeCallbacks(fragment.hideControlsTimer)
                // Focus goes to the fragment's root view if it exists, so key input reaches the
                // restored controls.
                fragment.view?.requestFocus()
            }
        }
    }
}
