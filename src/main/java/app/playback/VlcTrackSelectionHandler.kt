/*
 * Applies a row picked in the libVLC track menu to the fragment's current player, according to the
 * fragment's trackType. Audio picks switch the track, reapply a nonzero audio sync offset and are
 * saved per title. Subtitle picks switch the SPU track, mark the choice as made and are saved,
 * with Off stored as -2. With no player, nothing happens at all, and the menu is not closed.
 */
package app.playback

import com.elrenix.tvplayer.data.models.TrackInfo
import com.elrenix.tvplayer.data.models.TrackType
import app.log.AppLog

/**
 * Handles VLC track selection from the track menu.
 */
class VlcTrackSelectionHandler(
    private val fragment: LibVlcPlaybackFragment
) : (TrackInfo) -> Unit {

    override fun invoke(track: TrackInfo) {
        fragment.mediaPlayer?.let { player ->
            try {
                when (fragment.trackType) {
                    TrackType.AUDIO -> {
                        player.setAudioTrack(track.id)
                        // Reapplies the offset after switching the audio track. A zero offset is
                        // skipped.
                        fragment.audioSyncDelayMs.takeIf { it != 0 }?.let { fragment.setAudioDelay(it) }
                        fragment.audioTrackId = track.id
                        fragment.audioTracks = fragment.audioTracks.map { it.copy(isSelected = it.id == track.id) }
                        fragment.trackAdapter?.submitList(fragment.audioTracks)
                        AppLog.info("LibVlcPlaybackFragment: Selected audio track ${track.id}: ${track.name}")
                        fragment.showOverlayMessage("Audio: ${track.name}")
                    }
                    TrackType.SUBTITLE -> {
                        player.setSpuTrack(track.id)
                        fragment.subtitleTrackId = track.id
                        // These flags record a user choice. Because subtitleRestored is true, a
                        // later external-subtitle load will not replace this pick with stored
                        // preferences.
                        fragment.subtitleChosen = true
                        fragment.subtitleRestored = true
                        fragment.subtitleTracks = fragment.subtitleTracks.map { it.copy(isSelected = it.id == track.id) }
                        fragment.trackAdapter?.submitList(fragment.subtitleTracks)
                        AppLog.info("LibVlcPlaybackFragment: Selected subtitle track ${track.id}: ${track.name}")
                        fragment.showOverlayMessage("Subtitle: ${track.name}")
                        // The Off row (id -1) is saved by saveSubtitleTrack as -2 with no
                        // descriptor.
                        fragment.saveSubtitleTrack(track)
                    }
                    // The settings rows are not track choices.
                    TrackType.SETTINGS -> Unit
                }
                if (fragment.trackType == TrackType.AUDIO) {
                    // The audio choice is looked up in the rebuilt list, so the saved entry
                    // carries isSelected = true. An id missing from the list saves nothing.
                    fragment.audioTracks.find { it.id == track.id }?.let { fragment.saveAudioTrack(it) }
                }
            } catch (e: Exception) {
                AppLog.error(e, "LibVlcPlaybackFragment: Error selecting track")
                fragment.showOverlayMessage("Error selecting track")
            }
            // Outside the try but inside the player check, so the menu closes after errors but not
            // when there is no player.
            fragment.hideTrackMenu()
        }
    }
}
