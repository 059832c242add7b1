package app.playback2

import android.content.Context
import app.network.BillingClient
import com.elrenix.tvplayer.data.models.SyncError
import com.elrenix.tvplayer.data.models.UserDataFetchRequest
import com.elrenix.tvplayer.data.models.UserDataFetchResponse
import com.elrenix.tvplayer.data.models.UserDataPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ClearDataRepository(private val syncQueue: PlaybackSyncQueue) {

    interface SyncListener {
        fun onSynced()
        fun onSyncError(error: SyncError)
    }

    private val context: Context = AppContextProvider.applicationContext
    private val localStore = PlaybackPositions(context)
    private val syncState = SyncStateStore(context)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val listeners = mutableListOf<SyncListener>()

    suspend fun performFullSync() {
        fetchAndApplyUserData()
    }

    suspend fun fetchAndApplyUserData(): Result<UserDataPayload>? {
        // delayMs carries the epoch captured before the request, so both runner calls receive that
        // same value.
        val guard = TimedTrigger(syncQueue.epoch, syncQueue::isCurrentEpoch, syncQueue::runIfCurrent)
        val token = AuthManager.getToken() ?: return null
        val settings = SettingsManager(context)
        val request = UserDataFetchRequest(
            api_key = BuildConfig.SUPABASE_ANON_KEY,
            token = token,
            orgId = settings.getOrganizationId()
        )
        val response = BillingClient.getService().fetchUserData(request)
        // Read before the runner because an error body can be consumed only once.
        val syncError = response.errorBody()?.string()?.let { SyncError.fromRaw(it) }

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
        scope.launch {
            delay(delayMs)
            // Gives up after six counted retries. With no recorded attempt it syncs at once; a
            // null retry delay drops this retry.
            if (syncState.prefs.getInt("retry_count", 0) < 6) {
                val lastAttempt = syncState.prefs.getLong("last_sync_attempt", 0L)
                if (lastAttempt != 0L) {
                    val retryDelay = syncState.retryDelayMs() ?: return@launch
                    // Too early for another attempt.
                    if (System.currentTimeMillis() - lastAttempt < retryDelay) return@launch
                }
                performFullSync()
            }
        }
    }

    private fun reportSyncError(error: SyncError) {
        listeners.forEach { it.onSyncError(error) }
    }

    companion object {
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

private class UserDataSettingsApplier(
    private val repository: ClearDataRepository,
    private val response: UserDataFetchResponse,
    private val localStore: PlaybackPositions
) : () -> Unit {
    override fun invoke() {
        val data = response.data
        if (data != null) {
            localStore.mergeFromServer(data)
        }
    }
}
