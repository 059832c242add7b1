/*
 * Acts as the row click handler of the ExoPlayer track menu. For the fragment's current category
 * it applies the picked track to the player, flags that row as the only selected entry of the
 * matching list and resubmits the list to the adapter. It then shows a short overlay and stores
 * the choice. The menu is closed afterwards in every case, including when selection throws.
 */
package app.playback

import androidx.media3.common.C
import com.elrenix.tvplayer.data.models.TrackInfo
import com.elrenix.tvplayer.data.models.TrackType
import app.log.AppLog

/**
 * Handles ExoPlayer track selection from the track menu.
 */
class ExoTrackSelectionHandler(
    private val fragment: ExoPlayerPlaybackFragment
) : (TrackInfo) -> Unit {

    override fun invoke(track: TrackInfo) {
        try {
            when (fragment.selectedCategory) {
                TrackType.AUDIO -> {
                    fragment.selectTrack(track, C.TRACK_TYPE_AUDIO)
                    fragment.selectedAudioId = track.id
                    // Rebuilds the list so that exactly the picked id is flagged. The adapter
                    // receives the new list instance.
                    fragment.audioTracks = fragment.audioTracks.map { it.copy(isSelected = it.id == track.id) }
                    fragment.trackAdapter?.submitList(fragment.audioTracks)
                    AppLog.info("ExoPlayerPlaybackFragment: Selected audio track ${track.id}: ${track.name}")
                    fragment.showSubtitleInfo("Audio: ${track.name}")
                }
                TrackType.SUBTITLE -> {
                    fragment.selectTrack(track, C.TRACK_TYPE_TEXT)
                    fragment.selectedSubtitleId = track.id
                    // These two flags are set only on a subtitle pick, never on an audio pick.
                    fragment.hasExplicitSubtitle = true
                    fragment.needsTrackRestore = true
                    fragment.subtitleTracks = fragment.subtitleTracks.map { it.copy(isSelected = it.id == track.id) }
                    fragment.trackAdapter?.submitList(fragment.subtitleTracks)
                    AppLog.info("ExoPlayerPlaybackFragment: Selected subtitle track ${track.id}: ${track.name}")
                    fragment.showSubtitleInfo("Subtitle: ${track.name}")
                    fragment.saveSubtitleSelection(track)
                }
                // The settings rows (sync) are not track choices.
                TrackType.SETTINGS -> Unit
            }
            // The audio choice is saved after the when, and it is looked up in the rebuilt list so
            // the stored entry carries isSelected = true. An id missing from the list saves
            // nothing.
            if (fragment.selectedCategory == TrackType.AUDIO) {
                fragment.audioTracks.find { it.id == track.id }?.let { fragment.saveAudioSelection(it) }
            }
        } catch (e: Exception) {
            AppLog.error(e, "ExoPlayerPlaybackFragment: Error selecting track")
            fragment.showSubtitleInfo("Error selecting track")
        }
        // This sits outside the try, so the menu closes even after an error.
        fragment.hideTrackMenu()
    }
}
