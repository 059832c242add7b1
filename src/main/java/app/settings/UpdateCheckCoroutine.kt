package app.settings

import android.app.Dialog
import app.log.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

private suspend fun SettingsFragment.runUpdateCheck(loading: Dialog, code: String) {
    try {
        val response = withContext(Dispatchers.IO) { requestActivation(code) }
        // The view may be gone once the request returns; if so, no UI is touched.
        if (view == null) return

        // Close loading dialog
        updateDialog?.let {
            // Dismiss only the dialog this check opened; a newer one may have replaced it.
            if (it === loading) {
                it.dismiss()
                updateDialog = null
            }
        }

        if (response.isSuccessful) {
            val body = response.body()
            if (body?.success == true) {
                val appUpdate = body.data?.appUpdate
                // Store update info
                activationPreferences.saveUpdateInfo(appUpdate)
                if (appUpdate?.updateAvailable == true) {
                    showUpdateResult(
                        success = true,
                        message = "New version ${appUpdate.latestVersionName} available!",
                        isUpdateAvailable = true
                    )
                } else {
                    showUpdateResult(
                        success = true,
                        message = "You're on the latest version",
                        isUpdateAvailable = true
                    )
                }
            } else {
                showUpdateResult(
                    success = false,
                    message = response.body()?.message ?: "Unable to check for updates"
                )
            }
        } else {
            showUpdateResult(
                success = false,
                message = response.body()?.message ?: "Unable to check for updates"
            )
        }
    } catch (e: CancellationException) {
        // Close the dialog before re-throwing the cancellation
        if (updateDialog === loading) {
            updateDialog?.dismiss()
            updateDialog = null
        }
        // Rethrow so cancellation still reaches the enclosing scope.
        throw e
    } catch (e: Exception) {
        // This throws if the coroutine was cancelled, so a cancelled check shows no network error.
        currentCoroutineContext().ensureActive()
        if (view == null) return
        if (updateDialog === loading) {
            updateDialog?.dismiss()
            updateDialog = null
        }
        AppLog.error(e, "Error checking for updates")
        showUpdateResult(
            success = false,
            message = "Network error. Please try again."
        )
    }
}
