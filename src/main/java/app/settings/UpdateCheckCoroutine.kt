/*
 * Runs the update check. The activation request goes out on Dispatchers.IO inside a view-lifecycle
 * coroutine. The loading dialog is closed only if it is still the one stored in updateDialog, and
 * the response body or error body decides the message shown. The returned Job lets the caller
 * cancel: cancellation closes the dialog and propagates, while other exceptions become a network
 * error message.
 */
package app.settings

import android.app.Dialog
import androidx.lifecycle.lifecycleScope
import app.log.AppLog
import com.elrenix.tvplayer.data.models.ActivationResponse
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/** Starts the update check in the view's scope; the caller keeps the job so BACK can cancel it. */
fun SettingsFragment.launchUpdateCheck(loading: Dialog, code: String): Job =
    viewLifecycleOwner.lifecycleScope.launch { runUpdateCheck(loading, code) }

private suspend fun SettingsFragment.runUpdateCheck(loading: Dialog, code: String) {
    try {
        val response = withContext(Dispatchers.IO) { requestActivation(code) }
        // If the view was destroyed in the meantime, nothing is dismissed or shown.
        if (view == null) return

        // Close loading dialog
        updateDialog?.let {
            // A newer check may have replaced updateDialog, so only the dialog this run opened is
            // closed.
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
                        isUpdateAvailable = false
                    )
                }
            } else {
                showUpdateResult(
                    success = false,
                    message = response.body()?.message ?: "Unable to check for updates"
                )
            }
        } else {
            // An error body is parsed as ActivationResponse JSON to get its message; an unparsable
            // or missing body falls back to the default text.
            showUpdateResult(
                success = false,
                message = response.errorBody()?.string()?.let { runCatching { Gson().fromJson(it, ActivationResponse::class.java)?.message }.getOrNull() } ?: "Unable to check for updates"
            )
        }
    } catch (e: CancellationException) {
        // Close the dialog before re-throwing the cancellation
        if (updateDialog === loading) {
            updateDialog?.dismiss()
            updateDialog = null
        }
        // Rethrowing keeps the coroutine cancelled instead of treating cancellation as an error.
        throw e
    } catch (e: Exception) {
        // If the job was cancelled while this exception surfaced, this throws instead of showing
        // an error.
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
