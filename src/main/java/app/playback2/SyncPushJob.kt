/*
 * Uploads the changes, bumps lastChangeTime and clears dirty, then sets dirty again only if
 * onResult returns true for a rejected, errored or partly failed result.
 */
package app.playback2

import com.elrenix.tvplayer.data.models.SyncChange

suspend fun FavoriteSyncer.pushChanges(changes: List<SyncChange>, pending: BatchUploader,
        onResult: (SyncResult) -> Boolean): SyncResult {
    val result = uploadChanges(changes, pending)
    lastChangeTime += 1
    dirty = false
    if (onResult(result) && (result is SyncResult.Rejected || result is SyncResult.Errored ||
            result is SyncResult.Completed && result.failed.isNotEmpty())) dirty = true
    return result
}
