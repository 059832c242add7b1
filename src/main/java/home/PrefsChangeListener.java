/*
 * Listens for preference changes on behalf of the home fragment. Any of the four weather keys logs
 * the change and rebuilds the weather widget, either of the two clock timezone keys logs and runs
 * clock setup again, and all other keys are ignored.
 */
package home;

import android.content.SharedPreferences;

import app.lists.CollectionsKt2;
import app.text.Strings;
import kotlin.collections.CollectionsKt;
import app.log.AppLog;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final HomeFragment fragment;


    public PrefsChangeListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        HomeFragment fragment = this.fragment;
        // The key lists are built again on every callback; the two checks are exclusive, so one
        // change runs at most one setup method.
        if (CollectionsKt2.contains(CollectionsKt.listOf(new String[]{"weather_enabled", "temp_unit",
                "weather_location_mode", "weather_manual_city"}), str)) {
            AppLog.logger.log(Strings.concat("HomeFragment: Weather setting changed: ", str));
            fragment.setupWeatherWidget();
        } else if (CollectionsKt2.contains(CollectionsKt.listOf(new String[]{"clock_timezone_mode",
                "clock_timezone_id"}), str)) {
            AppLog.logger.log(Strings.concat("HomeFragment: Clock timezone setting changed: ", str));
            fragment.setupClock();
        }
    }
}
