/*
 * Turns the clear-data result into user feedback. It first dismisses and clears the stored dialog.
 * On success it logs the deleted count, shows a success message and, if the view still exists,
 * reopens the selected category after 50 ms. On failure it logs the error and maps it to a
 * message.
 */
package app.settings

import app.log.AppLog
import com.elrenix.tvplayer.data.models.ClearDataResult

internal fun SettingsFragment.handleClearResult(result: Result<ClearDataResult>) {
    // Close dialog
    clearDialog?.dismiss()
    clearDialog = null

    result.fold(
        onSuccess = { data ->
            AppLog.info("SettingsFragment: Clear data success - ${data.deletedCount} items deleted")

            showMessage(
                success = true,
                message = "Successfully cleared ${data.deletedCount} items.\n\n" +
                        "Your app is now fresh!"
            )

            // Post follow-up action after a short delay
            view?.postDelayed({ showCategory(selectedCategory) }, 50)
        },
        onFailure = { e ->
            AppLog.error(e, "SettingsFragment: Clear data failed")

            // Determine error message
            val errorMessage = when (e) {
                is UserDataClearRepository.ClearFailure -> {
                    // Known server codes get fixed text; any other code shows the failure's own
                    // errorMessage.
                    when (e.code) {
                        "SUBSCRIPTION_EXPIRED" ->
                            "Your subscription has expired."
                        "ACCOUNT_BLOCKED" ->
                            "Your account has been blocked. Please contact support."
                        "RATE_LIMIT_EXCEEDED" -> {
                            val retryAt = e.retryAt
                            // A missing or already passed retry time falls back to the generic
                            // wait text.
                            if (retryAt != null && retryAt > System.currentTimeMillis()) {
                                // This counts whole minutes left plus one: 90 000 ms ahead gives 1
                                // + 1 = 2 minutes, and 30 000 ms gives 0 + 1 = 1 minute.
                                val minutes = ((retryAt - System.currentTimeMillis()) / 1000 / 60).toInt() + 1
                                "Please wait $minutes minute${if (minutes > 1) "s" else ""} before trying again."
                            } else {
                                "Too many requests. Please try again later."
                            }
                        }
                        else -> e.errorMessage
                    }
                }
                else ->
                    if (e.message?.contains("No activation code") == true)
                        "No activation found. Please restart the app."
                    else
                        "Failed to clear data. Please check your connection and try again."
            }

            showMessage(success = false, message = errorMessage)
        }
    )
}
