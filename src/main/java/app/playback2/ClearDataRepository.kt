package app.playback2

import android.content.Context
import app.network.BillingClient
import com.elrenix.tvplayer.ShowBoxApplication
import com.google.gson.Gson
import com.elrenix.tvplayer.data.models.ServerWatchedEpisode
import com.elrenix.tvplayer.data.models.SyncError
import com.elrenix.tvplayer.data.models.UserDataFetchRequest
import com.elrenix.tvplayer.data.models.UserDataFetchResponse
import com.elrenix.tvplayer.data.models.UserDataPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

open class ClearDataRepository(@JvmField val context: Context) {

    interface SyncListener {
        fun onSynced()
        fun onSyncError(error: SyncError)
    }

    private val localStore get() = PlaybackPositions(context)
    val syncState = SyncQueue(context)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val listeners = mutableListOf<SyncListener>()

    /** Held by a push, by a pull with its merge and by the clear of all user data, so neither can lay old data over a clear. */
    @JvmField val dataLock = Mutex()

    /** The persisted queue, read for its retry counter. */
    val retryState: SyncQueue get() = syncState

    /** The retry that a failed push scheduled, while it waits. */
    protected var retryJob: Job? = null

    /** The pull and merge of the server's user data; an unreachable server is a failed result, as callers fold it. */
    open suspend fun sync(): Result<Unit> = performFullSync()?.map { } ?: Result.failure(IllegalStateException("No activation code"))

    /** Drops the scheduled retry. */
    fun reset() {
        retryJob?.cancel()
        retryJob = null
    }

    /**
     * Empties every local store, then the queue (ClearAllUserDataAction), while the session epoch
     * read here is current; returns the sync time the emptied queue records, or null when a newer
     * epoch came first and nothing was cleared.
     */
    fun clearAllDataLocked(): Long? {
        val userData = PlaybackPositions(context)
        val call = SuspendCall(userData.account.epoch, { syncState.prefs.getLong("last_successful_sync", 0L) }, PlaybackSessionGuard::isCurrentEpoch, PlaybackSessionGuard::runIfCurrent)
        return call.execute(ClearAllUserDataAction(this, userData))
    }

    /**
     * The pull and merge; a pull that fails (the server out of reach or an error answer) counts a
     * retry and is tried again after the queue's backoff, as a failed push is.
     */
    suspend fun performFullSync(): Result<UserDataPayload>? {
        val result = try {
            dataLock.withLock { fetchAndApplyUserData() }
        } catch (e: java.io.IOException) {
            Result.failure(e)
        }
        if (result?.isFailure == true) {
            syncState.recordRetry()
            syncState.nextRetryDelay()?.let { scheduleRetry(it) }
        } else if (result != null) {
            syncState.prefs.edit().putInt("retry_count", 0).apply()
        }
        return result
    }

    suspend fun fetchAndApplyUserData(): Result<UserDataPayload>? {
        // delayMs carries the epoch captured before the request, so both runner calls receive that
        // same value.
        val guard = TimedTrigger(PlaybackSessionGuard.getSession(context).epoch, PlaybackSessionGuard::isCurrentEpoch, PlaybackSessionGuard::runIfCurrent)
        val code = ActivationManager(context).activationCode ?: return null
        val request = UserDataFetchRequest(
            activationCode = code,
            appSignature = SignatureHelper.getSignature(context),
            deviceId = DeviceIdProvider.getDeviceId(context),
            sessionToken = SessionTokenStore(context).token
        )
        val response = BillingClient.getService().fetchUserData(request)
        // Read before the runner because an error body can be consumed only once.
        val syncError = response.errorBody()?.string()?.let { runCatching { Gson().fromJson(it, UserDataFetchResponse::class.java)?.error }.getOrNull() }

        // Stays null if the runner skips the block.
        var result: Result<UserDataPayload>? = null
        guard.suspendingRunner(guard.delayMs) {
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.success && body.data != null) {
                    // Listeners hear onSynced before the merge below runs.
                    listeners.forEach { it.onSynced() }
                    result = Result.success(body.data)
                } else {
                    body?.error?.let { reportSyncError(it) }
                    result = Result.failure(Exception(body?.error?.message ?: "Fetch failed"))
                }
            } else {
                syncError?.let { reportSyncError(it) }
                result = Result.failure(Exception("HTTP ${response.code()}"))
            }
        }

        // Checked again because the merge is handed to the runner separately from the result
        // block.
        val responseData = if (response.isSuccessful) response.body() else null
        if (responseData != null && responseData.success && responseData.data != null) {
            val applier = UserDataSettingsApplier(this, responseData, localStore)
            guard.suspendingRunner(guard.delayMs, applier)
        }
        return result
    }

    private fun scheduleRetry(delayMs: Long) {
        retryJob?.cancel()
        retryJob = scope.launch {
            delay(delayMs)
            // Gives up after six counted retries. With no recorded attempt it syncs at once; a
            // null retry delay drops this retry.
            if (syncState.prefs.getInt("retry_count", 0) < 6) {
                val lastAttempt = syncState.prefs.getLong("last_sync_attempt", 0L)
                if (lastAttempt != 0L) {
                    val retryDelay = syncState.nextRetryDelay() ?: return@launch
                    // Too early for another attempt.
                    if (System.currentTimeMillis() - lastAttempt < retryDelay) return@launch
                }
                performFullSync()
            }
        }
    }

    /** Replaces the local watched episodes with the server's list. */
    fun applyWatchedEpisodes(episodes: List<ServerWatchedEpisode>) {
        WatchedEpisodesManager(context).saveWatchedEpisodes(ArrayList(episodes.map { it.toWatchedEpisode() }))
    }

    /** Replaces the local watched seasons; the server's "series:season" ids become "series_season" keys. */
    fun applyWatchedSeasons(seasonIds: List<String>) {
        WatchedEpisodesManager(context).saveWatchedSeasons(seasonIds.mapTo(LinkedHashSet()) { it.replaceFirst(':', '_') })
    }

    private fun reportSyncError(error: SyncError) {
        listeners.forEach { it.onSyncError(error) }
    }

    companion object {
        /** The app's sync manager, which the Application creates. */
        fun create(context: Context): ClearDataRepository =
            (context.applicationContext as ShowBoxApplication).userDataSyncManager

        /** Tells the listeners of [manager] of a server sync error. */
        @JvmStatic
        fun logSyncError(manager: ClearDataRepository, error: SyncError) = manager.reportSyncError(error)

        /**
         * Two lowercase hex digits per byte, so [10, -1] gives "0aff".
         */
        fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
    }
}

internal class TimedTrigger(
    val delayMs: Long,
    val idMapper: (Long) -> Boolean,
    val suspendingRunner: (Long, () -> Unit) -> Boolean,
)
