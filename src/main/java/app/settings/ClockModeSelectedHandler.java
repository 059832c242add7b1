/*
 * Applies the clock timezone mode picked in the settings list for the option values "device",
 * "manual" and "auto". Device mode writes its preferences at once and tells the fragment. Manual
 * mode opens the fragment's city picker and leaves the saving to TimezoneCitySelectedHandler,
 * which runs when a city is chosen. Auto mode starts a coroutine on the main dispatcher. Any other
 * value falls through every branch and changes nothing.
 */
package app.settings;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import app.playback2.SettingsPreferences;

public final class ClockModeSelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final SettingsFragment fragment;

    public ClockModeSelectedHandler(SettingsFragment settingsFragment) {
        super(1);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object argument) {
        // The cast throws ClassCastException for anything that is not a SettingsOption, and a null
        // option fails the check below with NullPointerException.
        SettingsFragment.SettingsOption settingsOption = (SettingsFragment.SettingsOption) argument;
        Intrinsics.checkNotNullParameter(settingsOption, "option");
        String mode = settingsOption.value;
        // The hash comparison only narrows the branch. Each branch still calls equals, so a
        // different string with the same hash cannot take it.
        int hashCode = mode.hashCode();
        String fallback = "";
        if (hashCode != -1335157162) {
            if (hashCode != -1081415738) {
                if (hashCode == 3005871 && mode.equals("auto")) {
                    int syncKey = SettingsFragment.SYNC_KEY;
                    SettingsFragment settingsFragment = this.fragment;
                    settingsFragment.getClass();
                    app.playback2.IpTimezoneLookup client = app.playback2.IpTimezoneLookup.INSTANCE;
                    kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                    // Auto mode writes no preference in this method. It only passes on a new
                    // ClockTimezoneLambda built with the fragment.
                    BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClockTimezoneLambda(client, settingsFragment));
                }
            } else if (mode.equals("manual")) {
                SettingsFragment settingsFragment2 = this.fragment;
                SettingsPreferences settingsPreferences = settingsFragment2.settingsPreferences;
                // settingsPreferences is a late-initialised field on the fragment. Reading it
                // before it is assigned throws UninitializedPropertyAccessException, so the throw
                // after that call never runs.
                if (settingsPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
                // The saved city label goes to the picker as its starting value. If no city was
                // saved, or the read returns null, the picker gets "". Nothing is written until
                // the picker calls back.
                String savedCity = settingsPreferences.prefs.getString("clock_timezone_city", "");
                if (savedCity != null) {
                    fallback = savedCity;
                }
                settingsFragment2.showCityPicker(fallback, new TimezoneCitySelectedHandler(this.fragment));
            }
        } else if (mode.equals("device")) {
            SettingsFragment settingsFragment3 = this.fragment;
            SettingsPreferences settingsPreferences2 = settingsFragment3.settingsPreferences;
            if (settingsPreferences2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                throw null;
            }
            // Device mode stores the mode and blanks the stored id and city, so no city choice
            // stays stored. notifySettingChanged runs only after all three writes.
            settingsPreferences2.setClockTimezoneMode("device");
            SettingsPreferences settingsPreferences3 = settingsFragment3.settingsPreferences;
            if (settingsPreferences3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                throw null;
            }
            settingsPreferences3.setClockTimezoneId("");
            SettingsPreferences settingsPreferences4 = settingsFragment3.settingsPreferences;
            if (settingsPreferences4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                throw null;
            }
            settingsPreferences4.setClockTimezoneCity("");
            settingsFragment3.notifySettingChanged("clock_timezone");
        }
        // Every path returns this, including a value that matches no branch.
        return kotlin.Unit.INSTANCE;
    }
}
