package app.playback2

import com.elrenix.tvplayer.data.models.SyncChange

/** Sends one batch of queued changes to the server; [FavoriteSyncer] calls it per batch of 100. */
fun interface BatchUploader {
    suspend fun upload(batch: List<SyncChange>): SyncResult2
}
