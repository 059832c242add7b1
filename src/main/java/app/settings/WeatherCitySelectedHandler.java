/*
 * Saves a city picked from the manual search. Its name, latitude and longitude go into the weather
 * preferences, and the location mode becomes manual. The fragment is then told that
 * weather_location changed.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import app.playback2.SettingsPreferences;

import com.elrenix.tvplayer.data.models.GeocodingResult;

// Handles WEATHER_LOCATION display mode selected handler.
/** Lambda(1) — manual city selected from search. */
public final class WeatherCitySelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public final SettingsFragment fragment;

	public WeatherCitySelectedHandler(SettingsFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke(Object obj) {
		GeocodingResult city = (GeocodingResult) obj;
		Intrinsics.checkNotNullParameter(city, "city");
		SettingsPreferences preferences = this.fragment.settingsPreferences;
		if (preferences == null) {
			Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
			throw null;
		}
		String name = city.getName();
		Intrinsics.checkNotNullParameter(name, "city");
		preferences.prefs.edit().putString("weather_manual_city", name).apply();
		i5.a_2.a.a("SettingsPreferences: Weather manual city set to ".concat(name));
		preferences.setWeatherLocationMode("manual");
		// Coordinates are stored as floats, so the doubles from GeocodingResult keep only about
		// seven significant digits.
		preferences.prefs.edit().putFloat("weather_cached_lat", (float) city.getLatitude()).apply();
		preferences.prefs.edit().putFloat("weather_cached_lon", (float) city.getLongitude()).apply();
		preferences.setWeatherCachedCity(city.getName());
		// Each write is a separate apply() call. This one resets the last-updated time to 0
		// alongside the new cached city and coordinates.
		preferences.prefs.edit().putLong("weather_last_updated", 0L).apply();
		this.fragment.onSettingChanged("weather_location");
		return kotlin.Unit.INSTANCE;
	}
}
