package app.network

import android.util.Log

/**
 * Where the billing heartbeat and the session recovery report the lease: a lost lease or an
 * account in use elsewhere becomes a session-enforcement kick, a good heartbeat clears a stale one.
 */
object AppContextHolder {

    enum class ReasonCode { LEASE_LOST, ACCOUNT_IN_USE }

    /** A heartbeat sent at [sentAtMs] succeeded, so a kick parked before it no longer holds. */
    @JvmStatic
    fun recordSuccess(sentAtMs: Long) {
        val parked = SessionEnforcementNotifier.pendingKick.get() ?: return
        if (parked.atMillis < sentAtMs) SessionEnforcementNotifier.resolveKick("heartbeat_ok")
    }

    /** Reports a lost session; a [terminal] report was already verified and is not checked again. */
    @JvmStatic
    fun report(reason: ReasonCode, message: String?, terminal: Boolean) {
        Log.w("ShowBoxSession", "sen_report kind=$reason terminal=$terminal message=$message")
        SessionEnforcementNotifier.dispatchKick(
            SessionEnforcementNotifier.PendingKick(reason.name, System.currentTimeMillis()),
            terminal
        )
    }

    @JvmStatic
    fun forceReLogin(reason: ReasonCode, message: String?, terminal: Boolean) {
        report(reason, message, terminal)
    }

    /** A new activation: kicks of the old session are dropped. */
    @JvmStatic
    fun reset() {
        SessionEnforcementNotifier.enforcementActive.set(false)
        SessionEnforcementNotifier.resolveKick("reset")
    }
}
