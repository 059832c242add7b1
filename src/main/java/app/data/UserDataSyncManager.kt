package app.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.log.AppLog
import app.network.BillingClient
import app.playback2.ActivationManager
import app.playback2.DeviceIdProvider
import app.playback2.SessionTokenStore
import app.playback2.SignatureHelper
import app.playback2.SyncQueue
import com.elrenix.tvplayer.data.models.SyncChange
import com.elrenix.tvplayer.data.models.UserDataPushRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

/**
 * User-data sync manager: records local changes (favourites, watched marks, positions, settings)
 * in the persisted [SyncQueue] and pushes the pending ones to the billing server's user-data push.
 */
class UserDataSyncManager(private val context: Context) {

    /** The persisted queue of changes not yet acknowledged by the server. */
    @JvmField
    val syncStore = SyncQueue(context)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val pushLock = Mutex()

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

    /**
     * Queues [change]. A [throttled] change (a playback position, saved every few seconds while
     * playing) waits for the next push or flush; any other change asks for a push at once.
     */
    fun recordChange(change: SyncChange, throttled: Boolean) {
        synchronized(syncStore.lock) {
            syncStore.enqueue(change)
            syncStore.persistToDisk()
        }
        if (!throttled) requestSync()
    }

    /** Pushes the pending changes in the background. */
    fun requestSync() {
        scope.launch { sync() }
    }

    /** Pushes whatever is pending now, positions included. */
    fun flush() {
        requestSync()
    }

    /**
     * Sends the pending changes in one push. Acknowledged changes leave the queue; on failure the
     * retry count grows and the push is tried again after the queue's backoff delay.
     */
    private suspend fun sync() {
        pushLock.withLock {
            val changes = syncStore.loadChanges()
            if (changes.isEmpty()) return
            val code = ActivationManager(context).activationCode ?: return
            val request = UserDataPushRequest(
                code,
                changes,
                SignatureHelper.getSignature(context),
                DeviceIdProvider.getDeviceId(context),
                SessionTokenStore(context).token
            )
            val pushed = try {
                val response = BillingClient.getService().pushUserData(request)
                response.isSuccessful && response.body()?.success == true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLog.w(e, "UserDataSyncManager: push failed")
                false
            }
            if (pushed) {
                syncStore.saveChanges(changes)
                syncStore.prefs.edit().putInt("retry_count", 0).apply()
                AppLog.d("UserDataSyncManager: pushed ${changes.size} changes")
                return
            }
            syncStore.recordRetry()
        }
        val retryDelay = syncStore.nextRetryDelay() ?: return
        scope.launch {
            delay(retryDelay)
            sync()
        }
    }
}
