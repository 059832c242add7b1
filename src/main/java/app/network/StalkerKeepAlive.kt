/*
 * Keeps a Stalker session alive through repeated rounds run by KeepAliveLoop on an IO coroutine
 * scope. start records the application context and launches the loop only if none is active. Each
 * runKeepAlive round reads the stored token, sends a watchdog ping, then sends a genres probe. The
 * probe is counted in RecoveryController.pendingCount, which makes RecoveryInterceptor2 pass
 * responses through untouched while it runs. A failed or empty probe goes to heal, which either
 * defers when a host activity is in front or asks StalkerSessionHealer for a fresh session. A
 * missing token cancels the loop, and a later start can launch it again.
 */
package app.network

import android.content.Context
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import app.log.AppLog
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import app.playback2.SessionStore

object StalkerKeepAlive {

    private const val TAG = "ShowBoxKeepAlive"

    /**
     * With SupervisorJob, a child that fails does not cancel the scope, so later start calls can
     * still launch new loops.
     */
    @JvmField val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Guards the check-then-launch in start and the cancel-and-clear in runKeepAlive, so two
     * threads cannot both launch a loop or clear a newer handle halfway through.
     */
    private val lock = Any()

    /**
     * heal sets this to true and resets failures to 0 when a host activity is in front, instead of
     * healing right away.
     */
    @JvmField val deferPending = AtomicBoolean(false)
    @JvmField val failures = AtomicInteger(0)

    @Volatile private var keepAliveHandle: Job? = null
    @Volatile private var appContext: Context? = null

    /** Pause between keep-alive rounds of a live session. */
    private const val INTERVAL_MS = 60_000L

    /** Starts the keep-alive loop unless it runs; the loop stops itself once no token is stored. */
    @JvmStatic fun start(context: Context) {
        synchronized(lock) {
            appContext = context.applicationContext
            // Calling start again while the loop is active only refreshes appContext.
            if (keepAliveHandle?.isActive == true) return
            keepAliveHandle = scope.launch { with(KeepAliveLoop(INTERVAL_MS)) { run() } }
        }
    }

    /** Runs one keep-alive round; returns false only on transient failures. */
    internal suspend fun runKeepAlive(): Boolean {
        // Without a recorded context, start has never run, and the round reports true, which is
        // not a transient failure.
        val ctx = appContext ?: return true

        // Skip while auth is pending or a suppressing activity is in front
        if (RecoveryController.pendingCount.get() > 0 ||
            RecoveryController.currentActivityName() in RecoveryController.ACTIVATION_HOSTS
        ) {
            android.util.Log.w(TAG, "stalker_keepalive result=skip reason=auth_or_suppressed")
            return true
        }

        // CancellationException is rethrown so coroutine cancellation still propagates. Any other
        // token read failure makes the round transient.
        val token = try {
            SessionStore(ctx).getToken()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            android.util.Log.e(TAG, "stalker_keepalive result=transient reason=keystore ex=${e::class.java.simpleName}")
            return false
        }
        if (token.isNullOrEmpty()) {
            AppLog.log("StalkerKeepAlive: no Stalker token, stopping")
            // Clearing the handle under the lock lets the next start call launch a fresh loop once
            // a token exists again.
            synchronized(lock) {
                keepAliveHandle?.cancel(null)
                keepAliveHandle = null
            }
            return true
        }

        // Elapsed times are measured from before the watchdog, so they include both calls.
        val pingStartMs = System.currentTimeMillis()

        // Watchdog ping; failures other than cancellation are only logged
        try {
            // A failed watchdog does not end the round, and the genres probe still runs
            // afterwards.
            withTimeout(15_000L) {
                ApiClient.getService().sendWatchdog("watchdog", "get_events", 0, 0, 1, "1-xml", "Bearer $token")
            }
            android.util.Log.w(TAG, "stalker_watchdog result=sent")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            android.util.Log.w(TAG, "stalker_watchdog result=transient ex=${e::class.java.simpleName}")
        }

        // Keep-alive probe; a failed or empty response means the session is dead
        RecoveryController.pendingCount.incrementAndGet()
        try {
            val res = withTimeout(15_000L) {
                ApiClient.getService().getTvGenres("itv", "get_genres", "Bearer $token", null)
            }
            val elapsed = System.currentTimeMillis() - pingStartMs
            val body = res.body()

            // Both conditions are needed. For example, HTTP 200 with an empty or missing js counts
            // as a dead session and goes to heal.
            val success = res.isSuccessful && body?.js?.isNotEmpty() == true
            if (success) {
                android.util.Log.w(TAG, "stalker_keepalive result=ok elapsed_ms=${elapsed}")
            } else {
                heal(elapsed)
            }
            return true
        } catch (e: TimeoutCancellationException) {
            android.util.Log.w(TAG, "stalker_keepalive result=transient reason=timeout")
            return false
        } catch (e: CancellationException) {
            throw e
        } catch (e: JsonSyntaxException) {
            heal(System.currentTimeMillis() - pingStartMs)
            return true
        } catch (e: MalformedJsonException) {
            heal(System.currentTimeMillis() - pingStartMs)
            return true
        } catch (e: IllegalStateException) {
            // An IllegalStateException ends the round as a skip, returning true rather than
            // transient.
            android.util.Log.w(TAG, "stalker_keepalive result=skip reason=not_ready")
            return true
        } catch (e: Exception) {
            android.util.Log.w(TAG, "stalker_keepalive result=transient ex=${e::class.java.simpleName}")
            return false
        } finally {
            RecoveryController.decrementPending()
        }
    }

    private suspend fun heal(elapsed: Long) {
        val current = RecoveryController.currentActivityName()
        // When a host activity is in front, the heal is not done now. The round only sets
        // deferPending and clears failures.
        if (current in RecoveryController.HOST_ACTIVITIES) {
            deferPending.set(true)
            failures.set(0)
            android.util.Log.w(TAG, "stalker_keepalive result=dead action=defer_playback elapsed_ms=${elapsed}")
        } else {
            android.util.Log.w(TAG, "stalker_keepalive result=dead action=heal elapsed_ms=${elapsed}")
            StalkerSessionHealer.ensureFreshSession("watchdog")
        }
    }
}
