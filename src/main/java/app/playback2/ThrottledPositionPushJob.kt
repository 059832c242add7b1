package app.playback2

import app.data.UserDataSyncManager

import kotlinx.coroutines.delay

/** Runs one throttled position tick: waits the given delay then triggers sync. */
internal suspend fun applyThrottledDelayAndRun(delayMs: Long, syncFunction: UserDataSyncManager) {
    // A cancel during this wait throws, so no sync runs.
    delay(delayMs)
    syncFunction.sync()
}
