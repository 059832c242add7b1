/*
 * Drives the home fragment's weather widget while its view is at least STARTED. It first shows any
 * cached weather with a fade-in. Then, every 30 minutes, it checks the stored update time. If that
 * time is missing or older than 30 minutes, it resolves the location and fetches weather on the IO
 * dispatcher, then binds the result on Main. Because repeatOnLifecycle restarts the block on every
 * start, the cached weather is re-bound and the age check runs again at once.
 */
package home

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class SetupWeatherWidgetJob(private val fragment: HomeHenSoftFragment) {
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val weatherRepository = fragment.weatherRepository

            // Show cached weather immediately if available
            val cachedWeather = weatherRepository.getCachedWeather()
            if (cachedWeather != null) {
                bindWeather(fragment, cachedWeather)
                // Alpha is set to 0 before the widget becomes visible, so it fades in over 250 ms
                // instead of popping up.
                fragment.weatherWidget.alpha = 0f
                fragment.weatherWidget.visibility = View.VISIBLE
                fragment.weatherWidget.animate().alpha(1f).setDuration(250).setInterpolator(android.view.animation.DecelerateInterpolator()).start()
            }

            // Loop to refresh weather every 30 minutes
            while (isActive) {
                val lastUpdated = weatherRepository.store.prefs.getLong("weather_last_updated", 0L)
                // 30 * 60 * 1000 is 1,800,000 ms. A stored 0 means no update time has been saved,
                // so it forces a fetch.
                val shouldUpdate = lastUpdated == 0L || (System.currentTimeMillis() - lastUpdated) > (30 * 60 * 1000)

                if (shouldUpdate) {
                    withContext(Dispatchers.IO) {
                        // Weather is fetched only after the location resolves. If either step
                        // fails, the widget stays as it is until the next check.
                        weatherRepository.resolveLocation().onSuccess {
                            weatherRepository.fetchWeather().onSuccess { data ->
                                withContext(Dispatchers.Main) {
                                    bindWeather(fragment, data)
                                    
                                    // Fades the widget in only when it is still hidden, for
                                    // example when there was no cached weather. Otherwise it is
                                    // just re-bound.
                                    if (fragment.weatherWidget.visibility != View.VISIBLE) {
                                        fragment.weatherWidget.alpha = 0f
                                        fragment.weatherWidget.visibility = View.VISIBLE
                                        fragment.weatherWidget.animate().alpha(1f).setDuration(250).setInterpolator(android.view.animation.DecelerateInterpolator()).start()
                                    }
                                }
                            }
                        }
                    }
                }
                // The age check comes before the wait. So a stamp that is 29 minutes old skips
                // this round, and the data can be about 59 minutes old before it is refreshed.
                delay(30 * 60 * 1000L) // Check every 30 minutes
            }
        }
    }
}
