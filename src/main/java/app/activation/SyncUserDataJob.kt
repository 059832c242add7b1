/*
 * Syncs user data through a newly created repository and logs the Result without rethrowing it.
 * Then, on the IO dispatcher, it clears any pending retry state by setting the stored retry count
 * to zero and resetting the repository.
 */
package app.activation

import app.log.AppLog
import app.playback2.ClearDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncUserDataJob(
    private val viewModel: ActivationViewModel,
) {

    suspend operator fun invoke() {
        AppLog.info("ActivationViewModel: Starting user data sync...")
        val repo = ClearDataRepository.create(viewModel.context)
        val result = repo.sync()
        result.fold(
            onSuccess = { _ ->
                AppLog.info("ActivationViewModel: User data sync completed successfully")
            },
            onFailure = { e ->
                AppLog.warn("ActivationViewModel: User data sync failed: ${e.message}")
            },
        )

        // This runs whether the sync succeeded or failed.
        withContext(Dispatchers.IO) {
            if (repo.retryState.isPending()) {
                repo.retryState.prefs.edit().putInt("retry_count", 0).apply()
                repo.reset()
            }
        }
    }
}
