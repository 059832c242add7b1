/*
 * Runs the content preload on the IO dispatcher, posting each progress step to the view model's
 * state as Loading. It then probes VOD reachability with the same session store. Whatever the
 * preload returns, the state ends at Idle; the result only decides which log line is written.
 */
package app.activation

import android.util.Log
import app.log.AppLog
import app.playback2.runContentPreload
import app.playback2.SessionStore
import app.playback2.VodReachabilityCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PreloadContentJob(
    private val viewModel: ActivationViewModel,
) {

    suspend operator fun invoke() {
        val sessionStore = SessionStore(viewModel.context)
        val success = withContext(Dispatchers.IO) {
            // The callback runs inside the IO context, so updates go through postValue rather than
            // a main-thread set.
            runContentPreload(sessionStore, { progress, message ->
                viewModel.state.postValue(UiState.Loading(progress, message))
            })
        }
        // Best-effort VOD geo probe; a failure does not change the preload result.
        try {
            VodReachabilityCoordinator.probeBlocking(sessionStore)
        } catch (e: Exception) {
            Log.w(TAG, "ActivationViewModel: vod geo probe (preload) failed: ${e.message}")
        }
        if (success) {
            viewModel.state.postValue(UiState.Idle.INSTANCE)
            AppLog.info("ActivationViewModel: Content preloading complete")
        } else {
            viewModel.state.postValue(UiState.Idle.INSTANCE) // Continue anyway
            AppLog.warn("ActivationViewModel: Content preloading failed, continuing anyway")
        }
    }

    private companion object {
        const val TAG = "ShowBox"
    }
}
