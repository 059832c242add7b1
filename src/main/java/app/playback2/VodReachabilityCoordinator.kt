package app.playback2

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import app.vod.VodAvailability
import app.vod.VodRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * App-process singleton. Owns the per-process VOD reachability probe
 * launch and the global reactivity surface for that probe's outcomes.
 *
 * Responsibilities:
 *   - `registerProcessLifecycle` hooks `ProcessLifecycleOwner` so the
 *     probe launches on the first start of the process.
 *   - `probeBlocking` is the IO+timeout probe body.
 *   - `probeTimestamps` is a `LiveData<Long>` set to
 *     `System.currentTimeMillis()` only when the persisted flag value
 *     actually changes across a probe.
 *
 *  The mutable write surface is private.
 */
internal object VodReachabilityCoordinator : DefaultLifecycleObserver {

    private val _probeTimestamps = MutableLiveData<Long>()
    val probeTimestamps: LiveData<Long> = _probeTimestamps

    /**
     * One-shot latch ensuring the post-cold-start launch runs only
     * once per process. A warm foreground after a cold start sees the
     * flag already set and skips.
     */
    @Volatile private var probeLaunchedThisProcess: Boolean = false

    /**
     * Coroutine scope that backs the post-cold-start launch.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Application context handle captured at registration.
     */
    private lateinit var appContext: Context

    /**
     * SessionStore handle captured at registration.
     */
    private lateinit var sessionManager: SessionStore

    /**
     * One-time init gate. Set when `registerProcessLifecycle` is
     * invoked; gates `probeBlocking` and `onStart`.
     */
    @Volatile private var isRegistered: Boolean = false

    /**
     * Idempotently attach this singleton to the process-lifecycle
     * and capture the two dependencies it needs at launch time.
     */
    fun registerProcessLifecycle(
        appContext: Context,
        vodSessionStore: SessionStore
    ) {
        if (!isRegistered) {
            this.appContext = appContext
            sessionManager = vodSessionStore
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
            // Set only after both lateinit fields are assigned, so code that passes this gate
            // never reads an uninitialized `appContext` or `sessionManager`.
            isRegistered = true
        }
    }

    /**
     * Run the probe on `Dispatchers.IO`, bounded by
     * `withTimeoutOrNull(6000)`. Does nothing before registration.
     *
     * After the probe resolves, if the persisted flag actually flipped,
     * set `probeTimestamps.value` to the current wall-clock millis on
     * the main thread.
     *
     * Failure mode is swallow + log.
     */
    suspend fun probeBlocking(sessionStore: SessionStore) {
        if (!isRegistered) return
        try {
            withContext(Dispatchers.IO) {
                if (!sessionStore.hasToken()) {
                    return@withContext
                }

                val flagStore = ModuleFlagStore(appContext)
                if (!flagStore.isSupported) {
                    return@withContext
                }
                // Read before the probe so that only a real change in the stored flag emits a
                // timestamp. Repeated RESTRICTED results leave the value unchanged and stay
                // silent.
                val oldFlag = flagStore.isFlagSet
                // A timed-out probe counts as UNKNOWN and leaves the flag unchanged.
                val availability = withTimeoutOrNull(6000L) {
                    VodRepository(sessionStore).getVodAvailability()
                } ?: VodAvailability.UNKNOWN
                when (availability) {
                    VodAvailability.RESTRICTED -> flagStore.setFlag(true)
                    VodAvailability.WORKING -> flagStore.setFlag(false)
                    // A timeout or unknown result writes nothing, so `newFlag` equals `oldFlag`
                    // and no timestamp is posted.
                    VodAvailability.UNKNOWN -> { /* keep existing setting */ }
                }
                val newFlag = flagStore.isFlagSet
                if (oldFlag != newFlag) {
                    // `LiveData.value` may only be set on the main thread, hence the switch off IO
                    // for this one write.
                    withContext(Dispatchers.Main) {
                        _probeTimestamps.value = System.currentTimeMillis()
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are logged and not rethrown, so a failed probe never crashes the launching
            // scope.
            android.util.Log.w("ShowBox", "VodReachabilityCoordinator.probeBlocking failed: ${e.message}")
        }
    }

    /**
     * `DefaultLifecycleObserver` callback. Launches the probe at most
     * once per process. Guarded by `probeLaunchedThisProcess`.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (!isRegistered || probeLaunchedThisProcess) return
        // The token and support checks come before the latch, so a start without a token does not
        // use up this process's only launch.
        if (!sessionManager.hasToken()) return
        val flagStore = ModuleFlagStore(appContext)
        if (!flagStore.isSupported) return
        // Latched before launching, so another `onStart` while the probe is still running does not
        // start a second probe.
        probeLaunchedThisProcess = true
        coroutineScope.launch { probeBlocking(sessionManager) }
    }
}
