/*
 * Calls refreshWeather on the fragment whenever a weather-related preference changes, and ignores
 * all other keys.
 */
package home;

import android.content.SharedPreferences;

import java.util.Arrays;

public final class WeatherPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final HomeHenSoftFragment fragment;

    public WeatherPrefsListener(HomeHenSoftFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // only weather related settings trigger a refresh
        if (Arrays.asList("weather_enabled", "temp_unit", "weather_location_mode",
                "weather_manual_city").contains(key)) {
            fragment.refreshWeather();
        }
    }
}
