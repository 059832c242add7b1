/*
 * Downloads each external subtitle of the fragment into the app cache on the IO dispatcher and
 * attaches the local file to the libVLC player, one subtitle after another. After every download
 * it re-checks, inside PlaybackSessionGuard.runIfCurrent, that this player id and instance are
 * still the fragment's current player; if not, the whole load stops. Once all subtitles are
 * handled it rebuilds the fragment's track lists, records the SPU track count and applies the
 * stored or default subtitle choice unless one was already set. Cached files are named from a hash
 * of the account key and URL, so a repeat play needs no network.
 */
package app.playback

import app.log.AppLog
import app.playback2.ActivationViewModel
import app.playback2.PlaybackSessionGuard
import com.elrenix.tvplayer.data.models.SubtitleFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.videolan.libvlc.MediaPlayer

/**
 * Downloads external subtitles and adds them to the VLC player.
 */
class DownloadAndLoadSubtitles(
    private val fragment: LibVlcPlaybackFragment,
    private val playbackId: Int,
    private val player: MediaPlayer
) {

    /**
     * Subtitles are handled in order, and each download suspends, so the player can be replaced
     * between them. That is why the current-player check follows every download rather than
     * running once up front.
     */
    suspend fun invoke() {
        for (subtitle in fragment.externalSubtitles) {
            val localPath = try {
                withContext(Dispatchers.IO) {
                    downloadSubtitle(subtitle)
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Cancellation is rethrown so that the generic Exception catch below does not
                // swallow it and log it as a failed download.
                throw e
            } catch (e: Exception) {
                AppLog.warn("LibVlcPlaybackFragment: Subtitle download failed ex=${e.javaClass.simpleName}")
                // A failed download gives null. The loop still runs the player check and then
                // moves on to the next subtitle.
                null
            }
            // This only becomes true inside the runIfCurrent block, when isPlayerCurrent holds. If
            // the block does not run or the player was replaced, the return after the block skips
            // the remaining subtitles and the final track reload.
            var proceed = false
            PlaybackSessionGuard.runIfCurrent(fragment.playbackSession.epoch) {
                proceed = LibVlcPlaybackFragment.isPlayerCurrent(fragment, playbackId, player)
                // A null path skips addSlave but leaves proceed true, so later subtitles are still
                // tried.
                if (proceed && localPath != null && PlaybackSessionGuard.isCurrentEpoch(fragment.playbackSession.epoch)) {
                    fragment.mediaPlayer?.let { vlcPlayer ->
                        try {
                            val uri = android.net.Uri.fromFile(java.io.File(localPath))
                            AppLog.info("LibVlcPlaybackFragment: Adding external subtitle: ${subtitle.language} from $uri")
                            // The false argument adds the subtitle without selecting it. The
                            // choice is made afterwards by applySubtitleFromPrefs, or by the user.
                            val success = vlcPlayer.addSlave(
                                org.videolan.libvlc.interfaces.IMedia.Slave.Type.Subtitle,
                                uri,
                                false
                            )
                            if (success) {
                                // Only subtitles that libVLC accepted are recorded, together with
                                // their cached file path.
                                fragment.addedSubtitles.add(subtitle to localPath)
                                AppLog.info("LibVlcPlaybackFragment: Successfully added external subtitle: ${subtitle.language}")
                            } else {
                                AppLog.warn("LibVlcPlaybackFragment: Failed to add external subtitle: ${subtitle.language}")
                            }
                        } catch (e: Exception) {
                            // An exception for one subtitle is logged, and the loop goes on with
                            // the next one.
                            AppLog.error(e, "LibVlcPlaybackFragment: Error loading external subtitle ${subtitle.language}")
                        }
                    }
                }
            }
            // Stops the whole load as soon as the player stopped being current.
            if (!proceed) return
        }

        // This runs after every slave is added, so loadTracks sees the external subtitles before
        // applySubtitleFromPrefs picks among them.
        PlaybackSessionGuard.runIfCurrent(fragment.playbackSession.epoch) {
            if (LibVlcPlaybackFragment.isPlayerCurrent(fragment, playbackId, player)) {
                fragment.loadTracks()
                fragment.spuTrackCount = player.getSpuTracksCount()
                // Skipped once a choice exists, whether from a stored restore or from the user
                // picking in the track menu, so this late load does not override it.
                if (!fragment.subtitleRestored) {
                    fragment.applySubtitleFromPrefs()
                }
            }
        }
    }

    /**
     * Returns the absolute path of a non-empty local file, or null. Runs on the IO dispatcher.
     */
    private fun downloadSubtitle(subtitle: SubtitleFile): String? {
        if (subtitle.url.isEmpty()) {
            AppLog.warn("LibVlcPlaybackFragment: Empty URL for subtitle ${subtitle.language}")
            return null
        }
        // Returns null when the fragment has no context, because no cache directory can be
        // resolved.
        val cacheDir = fragment.context?.cacheDir ?: return null
        val subtitlesDir = java.io.File(cacheDir, "subtitles")
        if (!subtitlesDir.exists()) {
            subtitlesDir.mkdirs()
        }
        // Hashing the account key with the URL keeps the same URL under different accounts in
        // separate files. The name always ends in .srt, whatever the content.
        val key = ActivationViewModel.Md5.md5Hex("${fragment.playbackSession.accountKey}|${subtitle.url}")
        val localFile = java.io.File(subtitlesDir, "sub_$key.srt")
        // A zero-length file counts as not cached and is downloaded again. A non-empty one is
        // reused without a request.
        if (localFile.exists() && localFile.length() > 0L) {
            AppLog.info("LibVlcPlaybackFragment: Subtitle already cached: ${localFile.absolutePath}")
            return localFile.absolutePath
        }
        AppLog.info("LibVlcPlaybackFragment: Downloading external subtitle")
        return try {
            val connection = java.net.URL(subtitle.url).openConnection().apply {
                // Connecting or reading that stalls past 10 seconds throws, and the catch below
                // handles it.
                connectTimeout = 10000
                readTimeout = 10000
            }
            // The stream is copied straight into the final file. use closes both streams on
            // success and on failure.
            connection.getInputStream().use { input ->
                localFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            AppLog.info("LibVlcPlaybackFragment: Downloaded subtitle to ${localFile.absolutePath} (${localFile.length()} bytes)")
            localFile.absolutePath
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            // Removes a partial file so that the non-empty cache check never reuses a truncated
            // download.
            localFile.delete()
            AppLog.warn("LibVlcPlaybackFragment: Subtitle download failed ex=${e.javaClass.simpleName}")
            null
        }
    }
}
