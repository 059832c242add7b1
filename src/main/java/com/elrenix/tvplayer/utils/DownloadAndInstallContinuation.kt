/*
 * Lets only one update run happen at a time through a shared lock. A caller that finds the lock
 * held is sent Idle and returns. The holder numbers the run, publishes a CallTracker for it,
 * checks that the scope is still active and then hands off to runUpdate.
 */
package com.elrenix.tvplayer.utils

import android.util.Log
import com.elrenix.tvplayer.data.models.AppUpdateInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import app.playback2.CallTracker
import update.UpdateRunState

/** Runs one download-and-install pass; only one run may be active at a time. */
internal suspend fun UpdateManager.runDownloadAndInstall(
    scope: CoroutineScope,
    callback: UpdateManager.UpdateListener,
    info: AppUpdateInfo,
) {
    if (!UpdateRunState.mutex.tryLock(null)) {
        Log.w("ShowBoxUpdate", "run_refused_already_active")
        dispatchState(callback, UpdateManager.UpdateState.Idle)
        return
    }
    var tracker: CallTracker? = null
    try {
        val run = UpdateRunState.runCounter.incrementAndGet()
        tracker = CallTracker(run, scope.coroutineContext.job)
        UpdateRunState.currentRun.set(tracker)
        // If the scope was cancelled, this throws before runUpdate starts, and the finally block
        // still releases the lock.
        scope.coroutineContext.ensureActive()
        Log.w(
            "ShowBoxUpdate",
            "run_start run=$run version=${info.latestVersionCode}",
        )
        runUpdate(info, callback, tracker)
    } finally {
        if (tracker != null) {
            // The compare-and-set clears the slot only while it still holds this run's tracker.
            UpdateRunState.currentRun.compareAndSet(tracker, null)
        }
        UpdateRunState.mutex.unlock(null)
    }
}
