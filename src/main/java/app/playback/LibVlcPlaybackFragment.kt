package app.playback

import org.videolan.libvlc.MediaPlayer

class LibVlcPlaybackFragment : androidx.fragment.app.Fragment() {

    /** Wraps [action] so that it only runs while [player] is still the current player. */
    fun whilePlayerCurrent(expectedId: Int, player: MediaPlayer, action: () -> Unit): () -> Unit = {
        if (LibVlcPlaybackFragment.isPlayerCurrent(this, expectedId, player)) {
            // The check runs when the lambda is called, not when it is created, so a callback
            // posted for an older player does nothing.
            action()
        }
    }

    fun deferredHandleValue(value: Int) = {
        handleValue(value)
    }

    /** Applies a new surface size to the VLC output and refreshes the video layout. */
    fun windowSizeUpdate(width: Int, height: Int): () -> Unit = {
        if (width > 0 && height > 0) {
            // Sizes of zero or less were skipped above. With no player or vout, the layout still
            // updates.
            mediaPlayer?.vlcVout?.setWindowSize(width, height)
            updateVideoLayout()
        }
    }
}
