package app.playback2

import app.data.UserDataSyncManager

import kotlinx.coroutines.delay

/** Retries a sync push after a push error: waits [retryDelayMs], then runs [UserDataSyncManager.sync] again. */
internal suspend fun PushErrorRetryJob_runRetry(retryDelayMs: Long, syncManager: UserDataSyncManager) {
    // A cancel during this wait throws, so no sync runs.
    delay(retryDelayMs)
    syncManager.sync()
}
