package app.playback2

import app.data.UserDataSyncManager

import kotlinx.coroutines.delay

/** Runs one debounced push tick: waits the configured delay then triggers sync. */
internal suspend fun UserDataSyncManager.applyDebouncedDelayAndRun() {
    // delayMs is read when the tick starts, and a cancel during the wait skips sync.
    delay(delayMs)
    sync()
}
