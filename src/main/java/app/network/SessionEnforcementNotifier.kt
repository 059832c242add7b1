package app.network

import android.app.Activity
import android.content.Context
import android.util.Log
import app.playback2.SilentSessionRecovery
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Session-enforcement kicks: a lost lease or an account in use elsewhere ends the session. A kick
 * is first checked by a silent recovery (unless already verified); [KickDispatchCoroutine] then
 * drops it, parks it, or clears the session and opens the activation screen. A parked kick fires
 * from [ActivityTracker] when a screen that may be left resumes.
 */
object SessionEnforcementNotifier {

    class PendingKick(@JvmField val reason: String, @JvmField val atMillis: Long)

    /** The resumed activity, as ActivityTracker records it. */
    @JvmField
    @Volatile
    var foregroundRef: WeakReference<Activity>? = null

    @JvmField
    val pendingKick = AtomicReference<PendingKick?>(null)

    /** Activation screens: a kick never fires there. */
    @JvmField
    val exemptActivities: Set<String> = RecoveryController.ACTIVATION_HOSTS

    /** Players: a kick waits until playback is left. */
    @JvmField
    val exemptScreens: Set<String> = RecoveryController.HOST_ACTIVITIES

    /** A parked transient kick is not retried before this time. */
    @JvmField
    @Volatile
    var deferUntilMillis = 0L

    /** Cleared by a reset (new activation); a kick still being verified is then dropped. */
    @JvmField
    val enforcementActive = AtomicBoolean(true)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Runs [kick]; a [verified] kick skips the silent recovery check. */
    @JvmStatic
    @JvmOverloads
    fun dispatchKick(kick: PendingKick, verified: Boolean = false) {
        val context = RecoveryController.appContext ?: return
        enforcementActive.set(true)
        Log.w("ShowBoxSession", "sen_kick_dispatch kind=${kick.reason} verified=$verified")
        scope.launch {
            val outcome = if (verified) null else SilentSessionRecovery.attempt(context)
            @Suppress("UNCHECKED_CAST")
            withContext(
                Dispatchers.Main,
                KickDispatchCoroutine(context, kick, outcome, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    /** Drops the parked kick: the session turned out to be fine. */
    @JvmStatic
    fun resolveKick(how: String) {
        pendingKick.set(null)
        deferUntilMillis = 0L
        Log.w("ShowBoxSession", "sen_kick_cleared how=$how")
    }

    @JvmStatic
    fun notifyStateChanged(context: Context) {
        Log.w("ShowBoxSession", "sen_state parked=${pendingKick.get()?.reason} active=${enforcementActive.get()}")
    }
}
