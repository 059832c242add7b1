/*
 * Uploads queued favorite changes in batches, and runGuarded, syncFavorites and runWithTimeout all
 * take one shared Mutex. syncFavorites checks the queue and the scrolling flag under that lock.
 * While still holding it, it calls uploadChanges on the IO dispatcher. uploadChanges sends chunks
 * of batchSize changes. It passes the changes counted as succeeded to queue.saveChanges before it
 * returns, whether it completes, is rejected or throws.
 */
package app.playback2

import com.elrenix.tvplayer.data.models.SyncChange
import com.elrenix.tvplayer.data.models.UserDataPayload
import com.elrenix.tvplayer.data.models.UserDataPushRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class FavoriteSyncer(
    queue: SyncQueue,
) {
    val queue: SyncQueue = queue
    val batchSize: Int = 100
    @Volatile var dirty: Boolean = false
    @Volatile var lastChangeTime: Long = 0L
    /**
     * A kotlinx Mutex is not reentrant, so a block already holding it, such as one run by
     * runGuarded, that calls syncFavorites or runWithTimeout suspends forever.
     */
    val dispatcher = Mutex()

    suspend fun <T> runGuarded(block: suspend () -> T): T {
        return dispatcher.withLock {
            withContext(Dispatchers.IO) { block() }
        }
    }

    suspend fun syncFavorites(
        scrolling: () -> Boolean,
        fetchToken: suspend () -> UserDataPushRequest,
        send: BatchUploader,
    ): SyncResult {
        val snapshot = lastChangeTime
        // The queue check runs under the same mutex as the upload
        return dispatcher.withLock {
            // lastChangeTime is read before waiting for the lock. If it changed during the wait
            // and dirty is set, the sync stops without loading the queue.
            if (lastChangeTime != snapshot && dirty) return@withLock SyncResult.Stopped.INSTANCE
            val changes = queue.loadChanges()
            if (changes.isEmpty()) return@withLock SyncResult.Skipped.INSTANCE
            // Changes are uploaded only while scrolling() returns false.
            if (scrolling()) return@withLock SyncResult.Deferred.INSTANCE

            withContext(Dispatchers.IO) {
                uploadChanges(changes, send)
            }
        }
    }

    suspend fun uploadChanges(
        changes: List<SyncChange>,
        send: BatchUploader,
    ): SyncResult {
        val succeeded = mutableListOf<SyncChange>()
        val failed = mutableListOf<SyncChange>()
        try {
            // coerceAtLeast(1) keeps chunked from throwing when the size is not positive. With
            // batchSize 100, 250 changes go out as 100, 100 and 50.
            changes.chunked(batchSize.coerceAtLeast(1)).forEach { batch ->
                when (val result = send.upload(batch)) {
                    is SyncResult2.Accepted -> {
                        val ok = result.perItemSuccess
                        // Per-item flags are used only when there is one flag per change. Flags
                        // true, false, true for 3 changes give 2 succeeded and 1 failed, while a
                        // null or mismatched list counts the whole batch as succeeded.
                        if (ok != null && ok.size == batch.size) {
                            batch.forEachIndexed { i, c ->
                                if (ok[i]) succeeded += c else failed += c
                            }
                        } else {
                            succeeded += batch
                        }
                    }
                    is SyncResult2.Rejected -> {
                        if (succeeded.isNotEmpty()) queue.saveChanges(succeeded)
                        return SyncResult.Rejected(
                            result.error, result.httpCode, succeeded.size,
                        )
                    }
                }
            }
        } catch (e: Exception) {
            if (succeeded.isNotEmpty()) queue.saveChanges(succeeded)
            return SyncResult.Errored(e, succeeded.size)
        }
        if (succeeded.isNotEmpty()) queue.saveChanges(succeeded)
        return SyncResult.Completed(succeeded.size, failed)
    }

    suspend fun runWithTimeout(
        acquire: suspend () -> UserDataPayload,
        op: (UserDataPayload, FavoriteSyncer) -> Any?,
    ): Any? = dispatcher.withLock {
        val guard = acquire()
        withContext(Dispatchers.IO) { op(guard, this@FavoriteSyncer) }
        guard
    }
}
