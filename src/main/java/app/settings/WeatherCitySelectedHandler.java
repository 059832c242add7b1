package app.settings;

import app.playback2.SettingsPreferences;

import com.elrenix.tvplayer.data.models.GeocodingResult;

// Handles WEATHER_LOCATION display mode selected handler.
/** Lambda(1) — manual city selected from search. */
public final class WeatherCitySelectedHandler extends m4.l_2 implements kotlin.jvm.functions.Function1 {
	public final SettingsFragment fragment;

	public WeatherCitySelectedHandler(SettingsFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	/**
	 * Saves the picked city as the manual location, switches the mode to manual, caches its
	 * coordinates and name, then resets the last update time.
	 */
	@Override
	public final Object invoke(Object obj) {
		GeocodingResult city = (GeocodingResult) obj;
		m4.k_2.f("city", city);
		SettingsPreferences preferences = this.fragment.settingsPreferences;
		if (preferences == null) {
			m4.k_2.k("settingsPreferences");
			throw null;
		}
		String name = city.getName();
		m4.k_2.f("city", name);
		// Each write has its own apply(), so these values are saved as separate edits, not one
		// atomic change.
		preferences.prefs.edit().putString("weather_manual_city", name).apply();
		i5.a_2.a.a("SettingsPreferences: Weather manual city set to ".concat(name));
		preferences.setWeatherLocationMode("manual");
		// Latitude and longitude are narrowed from double to float, which keeps about seven
		// significant digits.
		preferences.prefs.edit().putFloat("weather_cached_lat", (float) city.getLatitude()).apply();
		preferences.prefs.edit().putFloat("weather_cached_lon", (float) city.getLongitude()).apply();
		preferences.setWeatherCachedCity(city.getName());
		preferences.prefs.edit().putLong("weather_last_updated", 0L).apply();
		this.fragment.onSettingChanged("weather_location");
		return kotlin.Unit.INSTANCE;
	}
}
