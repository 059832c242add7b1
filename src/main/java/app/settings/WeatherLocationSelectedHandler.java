/*
 * Applies the weather location mode picked in settings. Choosing manual opens the city search
 * dialog, and this handler stores nothing on that path; WeatherCitySelectedHandler stores manual
 * once a city is chosen. Any other value sets auto at once and notifies the fragment.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import app.playback2.SettingsPreferences;

/** Lambda(1) — weather location mode selected from dialog. */
public final class WeatherLocationSelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public final SettingsFragment fragment;

	public WeatherLocationSelectedHandler(SettingsFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke(Object obj) {
		SettingsFragment.SettingsOption option = (SettingsFragment.SettingsOption) obj;
		Intrinsics.checkNotNullParameter(option, "option");
		String value = option.value;
		i5.a_2.a.a("SettingsFragment: Weather location selected: " + value);
		if (Intrinsics.areEqual(value, "manual")) {
			SettingsPreferences preferences = this.fragment.settingsPreferences;
			if (preferences == null) {
				Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
				throw null;
			}
			String manualCity = preferences.prefs.getString("weather_manual_city", "");
			// The dialog is prefilled with the last saved manual city, or with an empty string
			// when none is stored.
			this.fragment.showManualCityDialog(manualCity != null ? manualCity : "",
					new WeatherCitySelectedHandler(this.fragment));
		} else {
			SettingsPreferences preferences = this.fragment.settingsPreferences;
			if (preferences == null) {
				Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
				throw null;
			}
			// Any value other than manual, including an unexpected one, is saved as auto.
			preferences.setWeatherLocationMode("auto");
			this.fragment.onSettingChanged("weather_location");
		}
		return kotlin.Unit.INSTANCE;
	}
}
