package app.network

import android.content.Context
import android.util.Log
import app.channel.AuthRepository
import app.channel.AuthResult
import app.playback2.SessionStore
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object StalkerSessionHealer {

    /**
     * Serializes heal attempts so only one reHandshake runs at a time within this process.
     */
    private val healLock = Mutex()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later triggerAsync calls
     * still run.
     */
    private val healScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * True from the start of performHeal until its finally block, so other code can see whether a
     * handshake is in flight.
     */
    @JvmField val healing = AtomicBoolean(false)

    /**
     * Must be set before healing can happen; ensureFreshSession returns Failed while it is null.
     */
    @JvmField
    @Volatile
    var appContext: Context? = null

    private val lastSuccessMillis = AtomicLong(0L)
    private val lastAttemptMillis = AtomicLong(0L)
    private val failureCount = AtomicInteger(0)
    /**
     * Start of the current failure streak; a failure more than five minutes after it restarts the
     * count at 1 instead of adding to it.
     */
    private val failureWindowStart = AtomicLong(0L)
    /**
     * Start of the 30-minute attempt window; attemptsInWindow counts heals started in it, and
     * reaching 20 blocks new ones until the window expires.
     */
    private val breakerWindowStart = AtomicLong(0L)
    private val attemptsInWindow = AtomicInteger(0)

    private const val COOLDOWN_MS = 20_000L
    private const val COOLDOWN_AFTER_FAILURES_MS = 60_000L
    /**
     * At three or more failures in the streak, the wait since the last attempt grows from
     * COOLDOWN_MS to COOLDOWN_AFTER_FAILURES_MS.
     */
    private const val BREAKER_FAILURES = 3
    private const val BREAKER_FAILURE_WINDOW_MS = 5 * 60_000L
    private const val HEAL_WINDOW_MS = 30 * 60_000L
    private const val MAX_ATTEMPTS_PER_WINDOW = 20
    private const val HEAL_TIMEOUT_MS = 20_000L
    private const val RECENT_SUCCESS_MS = 10_000L

    sealed class HealResult {
        object Ok : HealResult()
        object Skipped : HealResult()
        object Failed : HealResult()
        object Expired : HealResult()
    }

    /**
     * Fire-and-forget entry point: runCatching swallows any exception, and the caller gets no
     * result.
     */
    @JvmStatic fun triggerAsync(reason: String) {
        healScope.launch {
            runCatching { ensureFreshSession(reason) }
        }
    }

    suspend fun ensureFreshSession(reason: String): HealResult {
        val ctx = appContext ?: return HealResult.Failed
        val now = System.currentTimeMillis()
        // A success in the last 10 seconds counts as fresh, e.g. a success at t=0 and a call at
        // t=8,000 returns Ok without a handshake.
        if (now - lastSuccessMillis.get() < RECENT_SUCCESS_MS) {
            return HealResult.Ok
        }
        if (!isHealAllowed()) {
            // The attempt cap only blocks when the window is still open and full.
            val cause = when {
                // Checks the same gates as isHealAllowed in the same order, so the logged cause
                // names the first gate that refused.
                !(System.currentTimeMillis() - breakerWindowStart.get() > HEAL_WINDOW_MS ||
                    attemptsInWindow.get() < MAX_ATTEMPTS_PER_WINDOW) -> "rate_capped"
                failureCount.get() >= BREAKER_FAILURES -> "breaker_open"
                else -> "cooldown"
            }
            Log.w("ShowBoxRecovery", "silent_heal_skip reason=$reason cause=$cause")
            return HealResult.Skipped
        }
        // Callers that passed the first check wait here, and the lock stays held for the whole
        // handshake, up to HEAL_TIMEOUT_MS.
        return healLock.withLock {
            // Re-check under the lock, another caller may have healed meanwhile.
            if (System.currentTimeMillis() - lastSuccessMillis.get() < RECENT_SUCCESS_MS) {
                return@withLock HealResult.Ok
            }
            if (!isHealAllowed()) {
                val cause = when {
                    !(System.currentTimeMillis() - breakerWindowStart.get() > HEAL_WINDOW_MS ||
                        attemptsInWindow.get() < MAX_ATTEMPTS_PER_WINDOW) -> "rate_capped"
                    failureCount.get() >= BREAKER_FAILURES -> "breaker_open"
                    else -> "cooldown"
                }
                Log.w("ShowBoxRecovery", "silent_heal_skip reason=$reason cause=$cause")
                return@withLock HealResult.Skipped
            }
            performHeal(ctx, reason)
        }
    }

    /**
     * Checks the window cap first, then the cooldown for the current failure count, e.g. with 2
     * failures and the last attempt 15 s ago, 15,000 < 20,000 gives false, while with 3 failures
     * the wait is 60 s.
     */
    @JvmStatic fun isHealAllowed(): Boolean {
        val now = System.currentTimeMillis()
        // An expired window no longer caps attempts, and performHeal opens a fresh window on the
        // next attempt.
        val windowExpired = now - breakerWindowStart.get() > HEAL_WINDOW_MS
        val underWindowCap =
            windowExpired || attemptsInWindow.get() < MAX_ATTEMPTS_PER_WINDOW
        if (!underWindowCap) return false
        val failures = failureCount.get()
        if (failures == 0) return true
        val sinceAttempt = System.currentTimeMillis() - lastAttemptMillis.get()
        return if (failures >= BREAKER_FAILURES) {
            sinceAttempt >= COOLDOWN_AFTER_FAILURES_MS
        } else {
            sinceAttempt >= COOLDOWN_MS
        }
    }

    private suspend fun performHeal(ctx: Context, reason: String): HealResult {
        val start = System.currentTimeMillis()
        // Set before the handshake, so cooldowns count from when an attempt began, not when it
        // ended.
        lastAttemptMillis.set(start)
        // E.g. a window started at t=0 and an attempt at t=1,900,000 exceeds 1,800,000, so the
        // window restarts with a count of 1.
        if (start - breakerWindowStart.get() > HEAL_WINDOW_MS) {
            breakerWindowStart.set(start)
            attemptsInWindow.set(1)
        } else {
            attemptsInWindow.incrementAndGet()
        }
        healing.set(true)
        // Paired with decrementPending in finally, so every exit path undoes this increment.
        RecoveryController.pendingCount.incrementAndGet()
        Log.w("ShowBoxRecovery", "silent_heal_start reason=$reason")
        return try {
            val sessionStore = SessionStore(ctx)
            val repository = AuthRepository(sessionStore)
            // The timeout wraps the IO switch, so a reHandshake still running after 20 seconds
            // ends the wait with TimeoutCancellationException.
            val result = withTimeout(HEAL_TIMEOUT_MS) {
                withContext(Dispatchers.IO) {
                    repository.reHandshake()
                }
            }
            val elapsed = System.currentTimeMillis() - start
            when (result) {
                AuthResult.Ok -> {
                    recordSuccess(reason, elapsed)
                    HealResult.Ok
                }
                AuthResult.Expired -> {
                    recordFailure(elapsed, reason, "expired")
                    HealResult.Expired
                }
                AuthResult.Failed -> {
                    recordFailure(elapsed, reason, "failed")
                    HealResult.Failed
                }
            }
        } catch (_: TimeoutCancellationException) {
            recordFailure(System.currentTimeMillis() - start, reason, "timeout")
            HealResult.Failed
        } catch (ce: CancellationException) {
            // Rethrown so that cancelling the caller's coroutine is not counted as a heal failure.
            throw ce
        } catch (e: Exception) {
            recordFailure(System.currentTimeMillis() - start, reason, e.javaClass.simpleName)
            HealResult.Failed
        } finally {
            healing.set(false)
            RecoveryController.decrementPending()
        }
    }

    private fun recordSuccess(reason: String, elapsedMs: Long) {
        // Clearing the streak makes isHealAllowed skip the cooldown checks until the next failure.
        failureCount.set(0)
        failureWindowStart.set(0L)
        lastSuccessMillis.set(System.currentTimeMillis())
        RecoveryController.resetLatch("silent_heal")
        Log.w(
            "ShowBoxRecovery",
            "silent_heal_ok reason=$reason elapsed_ms=$elapsedMs",
        )
        // Each success posts a new kick sequence number, so observers of sessionLiveData see a
        // changed value; postValue allows this from the IO thread.
        app.network.SessionStore.sessionLiveData.postValue(app.network.SessionStore.kickSequence.incrementAndGet())
    }

    private fun recordFailure(elapsedMs: Long, reason: String, kind: String) {
        val now = System.currentTimeMillis()
        // A failure joins the streak only if one is running and began within five minutes, e.g. a
        // streak start at t=0 and a failure at t=400,000 exceed 300,000, so the count resets to 1.
        val windowValid =
            failureCount.get() != 0 && now - failureWindowStart.get() <= BREAKER_FAILURE_WINDOW_MS
        if (windowValid) {
            failureCount.incrementAndGet()
        } else {
            failureWindowStart.set(now)
            failureCount.set(1)
        }
        Log.w(
            "ShowBoxRecovery",
            "silent_heal_fail n=${failureCount.get()} kind=$kind reason=$reason elapsed_ms=$elapsedMs",
        )
    }
}
