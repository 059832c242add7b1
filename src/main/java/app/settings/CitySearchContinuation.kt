/*
 * Runs a city lookup on the IO dispatcher, then updates the search dialog. No matches shows an
 * error in the status view, one match is chosen directly, and several matches close the dialog and
 * open an option list. A failed lookup shows a network error.
 */
package app.settings

import android.app.Dialog
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.vod.WeatherRepository
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.GeocodingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Searches cities matching [query] on the IO dispatcher and shows the outcome
 * in the city search dialog.
 */
class CitySearchContinuation(
    private val fragment: SettingsFragment,
    private val repository: WeatherRepository,
    private val query: String,
    private val statusView: TextView,
    private val onCitySelected: (GeocodingResult) -> Unit,
    private val dialog: Dialog
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            repository.searchCity(query)
        }
        // The fragment may have been detached while the search ran, and requireContext below would
        // then throw.
        if (!fragment.isAdded) return

        result.onSuccess { results ->
            if (results.isEmpty()) {
                statusView.text = "No cities found"
                statusView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.settings_logout_red))
            } else if (results.size == 1) {
                onCitySelected(results[0])
                dialog.dismiss()
            } else {
                dialog.dismiss()
                // Each option's value is its list position as a string; for example, the third
                // city gets "2", which the callback parses back to pick results[2].
                val options = results.mapIndexed { i, result ->
                    val displayName = if (result.country != null) "${result.name}, ${result.country}" else result.name
                    SettingsFragment.SettingsOption(
                        displayName,
                        null,
                        i.toString()
                    )
                }
                fragment.showOptionDialog("Select City", options, "", null) { value ->
                    val index = value.toIntOrNull() ?: return@showOptionDialog
                    // Values that are not numbers return early; the size check skips any index
                    // past the list, such as 5 with three options.
                    if (index < options.size) onCitySelected(results[index])
                }
            }
        }

        result.onFailure {
            statusView.text = "Search failed. Check network."
            statusView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.settings_logout_red))
        }
    }
}
