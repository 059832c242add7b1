/*
 * Resolves a location from a geocoded manual city, IP geolocation or the device time zone, and
 * caches its coordinates and city name through the store. fetchWeather reads those cached
 * coordinates, calls the weather API, converts units and writes each reading back to
 * SharedPreferences. getWeather runs resolveLocation first because fetchWeather fails while no
 * coordinates are cached. getCachedWeather rebuilds a WeatherData from SharedPreferences alone,
 * using sentinel defaults to tell absent optional fields apart. Exceptions are caught and returned
 * as Result.failure or null rather than thrown.
 */
package app.vod

import app.log.AppLog
import app.network.ApiServiceHolder
import app.playback2.SettingsPreferences
import com.elrenix.tvplayer.api.GeocodingApiService
import com.elrenix.tvplayer.api.IpLocationService
import com.elrenix.tvplayer.api.WeatherApiService
import com.elrenix.tvplayer.data.models.GeocodingResult
import com.elrenix.tvplayer.data.models.LocationData
import com.elrenix.tvplayer.data.models.WeatherData
import java.util.TimeZone

/**
 * Fetches current weather and resolves the location it is fetched for.
 * Both the location and the weather are cached in SharedPreferences.
 */
class WeatherRepository(val store: SettingsPreferences) {

    /**
     * Resolve current location. Uses IP geolocation for auto mode,
     * or geocoding for manual city mode.
     * Results are cached in SharedPreferences.
     */
    suspend fun resolveLocation(): Result<LocationData> {
        return try {
            // Only the exact value "manual" selects manual mode; a missing or any other value
            // takes the auto branch.
            val mode = store.prefs.getString("weather_location_mode", "auto") ?: "auto"
            val location = if (mode == "manual") {
                val city = store.prefs.getString("weather_manual_city", "") ?: ""
                if (city.isNotBlank()) {
                    // geocodeCity returns null both on an empty result and on an error, so a
                    // failed lookup falls back to the time zone city instead of failing the whole
                    // call.
                    geocodeCity(city) ?: locationForTimeZone()
                } else {
                    locationForTimeZone()
                }
            } else {
                // Auto mode: IP-based geolocation, falling back to the timezone's city
                try {
                    // Any exception raised here, from the cast or the network call, is caught just
                    // below and leads to the time zone fallback.
                    val response = (ApiServiceHolder.ipLocationApi.value as IpLocationService).getLocation()
                    // Only the city name gets a default; the coordinates are stored exactly as the
                    // service returns them.
                    val city = response.city ?: "Unknown"
                    LocationData(city, response.lat, response.lon)
                } catch (e: Exception) {
                    AppLog.e(e, "WeatherRepository: IP geolocation failed, using timezone fallback")
                    locationForTimeZone()
                }
            }
            // Cache resolved location
            store.prefs.edit()
                .putFloat("weather_cached_lat", location.latitude.toFloat())
                .apply()
            // Coordinates are stored as Float, so values such as 40.71 come back only
            // approximately; each key is written with its own edit and asynchronous apply.
            store.prefs.edit()
                .putFloat("weather_cached_lon", location.longitude.toFloat())
                .apply()
            // fetchWeather and getCachedWeather later read the city name from the
            // weather_cached_city key.
            store.setWeatherCachedCity(location.cityName)
            // The outer catch handles only failures outside the inner lookups, such as reading or
            // writing preferences, because every branch above already yields a location.
            Result.success(location)
        } catch (e: Exception) {
            AppLog.e(e, "WeatherRepository: Failed to resolve location")
            Result.failure(e)
        }
    }

    /**
     * Geocode a city name to latitude/longitude.
     */
    private suspend fun geocodeCity(city: String): LocationData? {
        return try {
            // Asks for a single English result, and only the first entry of the list is used.
            val response = (ApiServiceHolder.geocodingApi.value as GeocodingApiService).searchCity(city, 1, "en")
            response.results?.firstOrNull()?.let {
                LocationData(it.name, it.latitude, it.longitude)
            }
        } catch (e: Exception) {
            AppLog.e(e, "WeatherRepository: Failed to geocode city: $city")
            null
        }
    }

    /**
     * Looks up the device's default time zone id, so an id missing from the map, such as
     * "Europe/Madrid", resolves to fallbackLocation.
     */
    private fun locationForTimeZone(): LocationData {
        val tz = TimeZone.getDefault().id
        return zoneLocations[tz] ?: fallbackLocation
    }

    companion object {
        // IANA timezone to the location of a major city in it
        private val zoneLocations = mapOf(
            // North America
            "America/New_York" to LocationData("New York", 40.71, -74.01),
            "America/Chicago" to LocationData("Chicago", 41.88, -87.63),
            "America/Denver" to LocationData("Denver", 39.74, -104.99),
            "America/Los_Angeles" to LocationData("Los Angeles", 34.05, -118.24),
            // Europe
            "Europe/London" to LocationData("London", 51.51, -0.13),
            "Europe/Paris" to LocationData("Paris", 48.86, 2.35),
            "Europe/Berlin" to LocationData("Berlin", 52.52, 13.41),
            // Asia
            "Asia/Dubai" to LocationData("Dubai", 25.2, 55.27),
            "Asia/Kolkata" to LocationData("Mumbai", 19.08, 72.88),
            "Asia/Shanghai" to LocationData("Shanghai", 31.23, 121.47),
            "Asia/Tokyo" to LocationData("Tokyo", 35.68, 139.69),
            // Oceania
            "Australia/Sydney" to LocationData("Sydney", -33.87, 151.21),
        )

        /**
         * Has the same city and coordinates as the Europe/London entry in the map.
         */
        private val fallbackLocation = LocationData("London", 51.51, -0.13)
    }

    /**
     * Search for cities by name (autocomplete).
     */
    suspend fun searchCity(query: String): Result<List<GeocodingResult>> {
        return try {
            // Requests up to five English matches; a null results list becomes an empty successful
            // list, not a failure.
            val response = (ApiServiceHolder.geocodingApi.value as GeocodingApiService).searchCity(query, 5, "en")
            Result.success(response.results ?: emptyList())
        } catch (e: Exception) {
            AppLog.e(e, "WeatherRepository: Failed to search city")
            Result.failure(e)
        }
    }

    /**
     * Fetch current weather for the cached location.
     */
    suspend fun fetchWeather(): Result<WeatherData> {
        return try {
            val cachedLat = store.prefs.getFloat("weather_cached_lat", 0f).toDouble()
            val cachedLon = store.prefs.getFloat("weather_cached_lon", 0f).toDouble()
            val cityName = store.prefs.getString("weather_cached_city", "") ?: ""

            // A cached position of exactly 0,0 counts as no location resolved, so a real location
            // at those coordinates is also rejected.
            if (cachedLat == 0.0 && cachedLon == 0.0) {
                return Result.failure(Exception("No location data available"))
            }

            // The comma-separated string names the current-weather variables the API is asked to
            // return.
            val response = (ApiServiceHolder.weatherApi.value as WeatherApiService).getCurrentWeather(
                cachedLat,
                cachedLon,
                "temperature_2m,weather_code,is_day,relative_humidity_2m,wind_speed_10m,pressure_msl,apparent_temperature,wind_direction_10m"
            )

            // When the response has no current block, the method returns a failure before anything
            // is written to the cache.
            val current = response.current ?: return Result.failure(Exception("No current weather data"))
            // isDay is true only when is_day equals 1; for example, 18 km/h of wind becomes 5 m/s
            // and 1013 hPa of pressure becomes about 759.8 mmHg.
            val weatherData = WeatherData(
                temperature = current.temperature,
                weatherCode = current.weatherCode,
                isDay = current.isDay == 1,
                cityName = cityName,
                latitude = cachedLat,
                longitude = cachedLon,
                lastUpdated = System.currentTimeMillis(),
                humidity = current.humidity,
                windSpeedMs = current.windSpeed?.let { it / 3.6 },  // km/h → m/s
                pressureMmHg = current.pressureMsl?.let { it * 0.750062 },  // hPa → mmHg
                apparentTemperature = current.apparentTemperature,
                windDirection = current.windDirection
            )

            // Cache to SharedPreferences
            store.prefs.edit()
                .putFloat("weather_cached_temp", weatherData.temperature.toFloat())
                .apply()
            // The weather code written here is the marker getCachedWeather checks to decide
            // whether any cached weather exists.
            store.prefs.edit()
                .putInt("weather_cached_code", weatherData.weatherCode)
                .apply()
            store.prefs.edit()
                .putInt("weather_cached_is_day", if (weatherData.isDay) 1 else 0)
                .apply()
            store.setWeatherCachedCity(weatherData.cityName)
            // The fetch time doubles as the second marker of a valid cache, since getCachedWeather
            // treats 0 as nothing cached.
            store.prefs.edit()
                .putLong("weather_last_updated", weatherData.lastUpdated)
                .apply()
            // Optional fields are cached when present and cleared when absent
            weatherData.humidity?.let {
                // Removing the key when the value is absent lets getCachedWeather fall back to its
                // sentinel default instead of reading a value left by an earlier fetch.
                store.prefs.edit()
                    .putInt("weather_cached_humidity", it)
                    .apply()
            } ?: store.prefs.edit().remove("weather_cached_humidity").apply()
            // The value is stored already converted to m/s, so the cache never holds km/h.
            weatherData.windSpeedMs?.let {
                store.prefs.edit()
                    .putFloat("weather_cached_wind_speed", it.toFloat())
                    .apply()
            } ?: store.prefs.edit().remove("weather_cached_wind_speed").apply()
            // The value is stored already converted to mmHg.
            weatherData.pressureMmHg?.let {
                store.prefs.edit()
                    .putFloat("weather_cached_pressure", it.toFloat())
                    .apply()
            } ?: store.prefs.edit().remove("weather_cached_pressure").apply()
            // getCachedWeather reads this key with Float.MIN_VALUE as its default, not -1.
            weatherData.apparentTemperature?.let {
                store.prefs.edit()
                    .putFloat("weather_cached_apparent_temp", it.toFloat())
                    .apply()
            } ?: store.prefs.edit().remove("weather_cached_apparent_temp").apply()
            weatherData.windDirection?.let {
                store.prefs.edit()
                    .putInt("weather_cached_wind_direction", it)
                    .apply()
            } ?: store.prefs.edit().remove("weather_cached_wind_direction").apply()

            // The returned object carries the full Double values, while the cache holds only their
            // Float copies.
            Result.success(weatherData)
        } catch (e: Exception) {
            AppLog.e(e, "WeatherRepository: Failed to fetch weather")
            Result.failure(e)
        }
    }

    /**
     * Resolves the location, then fetches fresh weather for it; null when either step fails.
     */
    suspend fun getWeather(): WeatherData? {
        // Location must be resolved first because fetchWeather reads only the coordinates that
        // resolveLocation writes; a failed resolution skips the network call.
        if (resolveLocation().isFailure) return null
        // Any fetch failure, including missing coordinates or a missing current block, is returned
        // to the caller as null.
        return fetchWeather().getOrNull()
    }

    /**
     * Get cached weather data without API call.
     */
    fun getCachedWeather(): WeatherData? {
        // A code of -1 or a timestamp of 0 means no weather has been cached yet, so no partly
        // filled object is returned.
        val code = store.prefs.getInt("weather_cached_code", -1)
        if (code == -1) return null

        val lastUpdated = store.prefs.getLong("weather_last_updated", 0L)
        if (lastUpdated == 0L) return null

        // Humidity, wind speed, pressure and direction use -1 as the absent marker; apparent
        // temperature uses Float.MIN_VALUE, the smallest positive float, so that real readings of
        // -1 or 0 degrees are kept; a missing is-day flag reads as true.
        return WeatherData(
            temperature = store.prefs.getFloat("weather_cached_temp", 0f).toDouble(),
            weatherCode = code,
            isDay = store.prefs.getInt("weather_cached_is_day", 1) == 1,
            cityName = store.prefs.getString("weather_cached_city", "") ?: "",
            latitude = store.prefs.getFloat("weather_cached_lat", 0f).toDouble(),
            longitude = store.prefs.getFloat("weather_cached_lon", 0f).toDouble(),
            lastUpdated = lastUpdated,
            humidity = store.prefs.getInt("weather_cached_humidity", -1).let { if (it == -1) null else it },
            windSpeedMs = store.prefs.getFloat("weather_cached_wind_speed", -1f).let { if (it == -1f) null else it.toDouble() },
            pressureMmHg = store.prefs.getFloat("weather_cached_pressure", -1f).let { if (it == -1f) null else it.toDouble() },
            apparentTemperature = store.prefs.getFloat("weather_cached_apparent_temp", Float.MIN_VALUE).let { if (it == Float.MIN_VALUE) null else it.toDouble() },
            windDirection = store.prefs.getInt("weather_cached_wind_direction", -1).let { if (it == -1) null else it }
        )
    }
}
