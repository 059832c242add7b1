/*
 * Saves a city chosen in the timezone picker as the manual clock timezone. It builds a display
 * label from the city's name and country and stores the city's timezone id and that label. It then
 * switches the mode to "manual" and tells the fragment with "clock_timezone".
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import java.util.TimeZone;

import app.playback2.SettingsPreferences;
import com.elrenix.tvplayer.data.models.GeocodingResult;

public final class TimezoneCitySelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final SettingsFragment fragment;

    public TimezoneCitySelectedHandler(SettingsFragment settingsFragment) {
        super(1);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object argument) {
        String cityLabel;
        GeocodingResult result = (GeocodingResult) argument;
        Intrinsics.checkNotNullParameter(result, "city");
        String country = result.getCountry();
        // A city with a country gives "Name, Country", such as "Lyon, France"; without a country
        // the label is just the name.
        if (country != null) {
            cityLabel = result.getName() + ", " + country;
        } else {
            cityLabel = result.getName();
        }
        SettingsPreferences settingsPreferences = this.fragment.settingsPreferences;
        if (settingsPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
            throw null;
        }
        String timezone = result.getTimezone();
        // A result with no timezone falls back to the device's current default zone id, so an id
        // is always stored.
        if (timezone == null) {
            timezone = TimeZone.getDefault().getID();
        }
        Intrinsics.checkNotNull(timezone);
        settingsPreferences.setClockTimezoneId(timezone);
        SettingsPreferences settingsPreferences2 = this.fragment.settingsPreferences;
        if (settingsPreferences2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
            throw null;
        }
        settingsPreferences2.setClockTimezoneCity(cityLabel);
        SettingsPreferences settingsPreferences3 = this.fragment.settingsPreferences;
        if (settingsPreferences3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
            throw null;
        }
        // The mode is written last, after the id and the label, and the notification follows all
        // three writes.
        settingsPreferences3.setClockTimezoneMode("manual");
        this.fragment.notifySettingChanged("clock_timezone");
        return kotlin.Unit.INSTANCE;
    }
}
