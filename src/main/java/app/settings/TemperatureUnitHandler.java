/*
 * Callback for a temperature-unit option. It writes the option's value string unchanged under the
 * "temp_unit" key, logs it, and notifies the fragment with "temp_unit".
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.log.AppLog;
import app.playback2.SettingsPreferences;
import kotlin.Unit;

public final class TemperatureUnitHandler extends Lambda implements UnaryFunction {
    public final SettingsFragment fragment;

    public TemperatureUnitHandler(SettingsFragment settingsFragment) {
        super(1);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((SettingsFragment.SettingsOption) obj, "option");
        String unit = ((SettingsFragment.SettingsOption) obj).value;
        AppLog.log.write("SettingsFragment: Temperature unit selected: " + unit);
        SettingsPreferences settingsPreferences = this.fragment.settingsPreferences;
        if (settingsPreferences != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so onSettingChanged below already reads the new unit.
            settingsPreferences.prefs.edit().putString("temp_unit", unit).apply();
            AppLog.log.write("SettingsPreferences: Temperature unit set to ".concat(unit));
            this.fragment.onSettingChanged("temp_unit");
            return Unit.INSTANCE;
        }
        // Thrown when settingsPreferences was not set before an option was chosen; in that case
        // nothing is written or signalled.
        Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
        throw null;
    }
}
