package app.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.log.AppLog
import app.network.BillingClient
import app.playback2.ActivationManager
import app.playback2.ClearDataRepository
import app.playback2.DeviceIdProvider
import app.playback2.FavoriteSyncer
import app.playback2.PushErrorRetryJob_runRetry
import app.playback2.SyncResult
import app.playback2.SyncResult2
import app.playback2.applyDebouncedDelayAndRun
import app.playback2.applyThrottledDelayAndRun
import app.playback2.pushChanges
import app.playback2.SessionTokenStore
import app.playback2.SignatureHelper
import app.playback2.SyncQueue
import com.elrenix.tvplayer.data.models.SyncChange
import com.elrenix.tvplayer.data.models.UserDataPushRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

/**
 * User-data sync manager: records local changes (favourites, watched marks, positions, settings)
 * in the persisted [SyncQueue] and pushes the pending ones to the billing server's user-data push;
 * the pull and merge of server data ([fetchAndApplyUserData]) is the part declared as
 * [ClearDataRepository], which this class is.
 */
class UserDataSyncManager(context: Context) : ClearDataRepository(context) {

    /** The persisted queue of changes not yet acknowledged by the server. */
    @JvmField
    val syncStore: SyncQueue = syncState

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _isOnline = MutableStateFlow(false)

    /** Whether a network is available, so a push can reach the server. */
    val isOnline: StateFlow<Boolean> = _isOnline

    init {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        _isOnline.value = connectivity.activeNetwork != null
        connectivity.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    _isOnline.value = true
                }

                override fun onLost(network: Network) {
                    _isOnline.value = connectivity.activeNetwork != null
                }
            }
        )
    }

    /** Wait of a debounced push, so a burst of changes goes out in one push. */
    @JvmField
    var delayMs = 1_000L

    /** Pushes the queue in batches of 100 ([FavoriteSyncer.pushChanges]). */
    private val syncer = FavoriteSyncer(syncStore)

    /** The throttled push of playback positions, while one is waiting. */
    private var throttledPush: Job? = null

    /**
     * Queues [change]. A [throttled] change (a playback position, saved every few seconds while
     * playing) is pushed by the throttled job at most once per [THROTTLE_MS]; any other change
     * asks for a (debounced) push.
     */
    fun recordChange(change: SyncChange, throttled: Boolean) {
        synchronized(syncStore.lock) {
            syncStore.enqueue(change)
            syncStore.persistToDisk()
        }
        if (!throttled) {
            requestSync()
        } else synchronized(this) {
            if (throttledPush?.isActive != true) {
                throttledPush = scope.launch { applyThrottledDelayAndRun(THROTTLE_MS, this@UserDataSyncManager) }
            }
        }
    }

    /** Pushes the pending changes in the background after the debounce wait. */
    fun requestSync() {
        scope.launch { applyDebouncedDelayAndRun() }
    }

    /** Pushes whatever is pending now, positions included. */
    fun flush() {
        scope.launch { sync() }
    }

    /**
     * Pushes whatever is pending now and returns once that sync has run: a logout clears the queue
     * and the activation code right after.
     */
    fun flushQueue() {
        runBlocking { sync() }
    }

    /**
     * Sends the pending changes, then pulls and merges the server's data. Acknowledged changes leave
     * the queue; on a rejection, an error or items the server refused, the retry count grows and
     * the push is tried again after the queue's backoff delay (1, 2, 4, 8, 16, 30 s; at most 6
     * retries).
     */
    override suspend fun sync(): Result<Unit> {
        val result = try {
            dataLock.withLock {
                syncer.runGuarded {
                    val changes = syncStore.loadChanges()
                    if (changes.isEmpty()) SyncResult.Skipped.INSTANCE
                    else syncer.pushChanges(changes, ::uploadBatch) { true }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            SyncResult.Errored(e, 0)
        }
        if (result is SyncResult.Skipped) return super.sync()
        if (result is SyncResult.Completed && result.failed.isEmpty()) {
            syncStore.prefs.edit().putInt("retry_count", 0).putLong("last_successful_sync", System.currentTimeMillis()).apply()
            AppLog.d("UserDataSyncManager: pushed ${result.acked} changes")
            return super.sync()
        }
        AppLog.w("UserDataSyncManager: push failed: $result")
        val failure = Result.failure<Unit>(Exception("Push failed: $result"))
        val retryDelay = syncStore.nextRetryDelay() ?: return failure
        syncStore.recordRetry()
        retryJob = scope.launch { PushErrorRetryJob_runRetry(retryDelay, this@UserDataSyncManager) }
        return failure
    }

    /** One batch to the billing server's user-data push, signed like the other billing calls. */
    private suspend fun uploadBatch(batch: List<SyncChange>): SyncResult2 {
        val code = ActivationManager(context).activationCode
            ?: return SyncResult2.Rejected(null, null)
        val request = UserDataPushRequest(
            code,
            batch,
            SignatureHelper.getSignature(context),
            DeviceIdProvider.getDeviceId(context),
            SessionTokenStore(context).token
        )
        val response = BillingClient.getService().pushUserData(request)
        val body = response.body()
        return if (response.isSuccessful && body?.success == true) SyncResult2.Accepted(null)
        else SyncResult2.Rejected(body?.error, response.code())
    }

    companion object {
        /** At most one throttled position push per this many ms. */
        const val THROTTLE_MS = 10_000L
    }
}
