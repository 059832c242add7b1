package app.settings

import app.playback2.ClearDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun SettingsFragment.clearUserData() {
    val repository = ClearDataRepository.getInstance(requireContext())
    val result = repository.clearUserData()

    // The handler dismisses dialogs and shows messages, so it must run on Main.
    withContext(Dispatchers.Main) {
        handleClearResult(result)
    }
}
