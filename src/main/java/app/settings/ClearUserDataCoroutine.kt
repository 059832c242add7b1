package app.settings

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Starts clearing in the fragment's scope (the progress dialog is already shown). */
fun SettingsFragment.launchClearUserData(): Job =
    lifecycleScope.launch(Dispatchers.IO) { clearUserData() }

private suspend fun SettingsFragment.clearUserData() {
    val repository = UserDataClearRepository.getInstance(requireContext())
    val result = repository.clearUserData()

    // The handler dismisses dialogs and shows messages, so it must run on Main.
    withContext(Dispatchers.Main) {
        handleClearResult(result)
    }
}
