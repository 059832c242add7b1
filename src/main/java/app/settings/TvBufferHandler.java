/*
 * Callback for a live-TV buffer option. It parses the value as milliseconds, logs it, stores it
 * with setTvBufferMs and signals "tv_buffer".
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.log.AppLog;
import app.playback2.SettingsPreferences;
import kotlin.Unit;

public final class TvBufferHandler extends Lambda implements UnaryFunction {
    public final SettingsFragment fragment;

    public TvBufferHandler(SettingsFragment settingsFragment) {
        super(1);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((SettingsFragment.SettingsOption) obj, "option");
        // Parsing happens before the preferences check, so a non-numeric value throws before
        // anything is logged or saved. For example, "3000" logs "(3000 ms)".
        int parseInt = Integer.parseInt(((SettingsFragment.SettingsOption) obj).value);
        AppLog.log.write("SettingsFragment: TV buffer selected: " + ((SettingsFragment.SettingsOption) obj).label + " (" + parseInt + " ms)");
        SettingsPreferences settingsPreferences = this.fragment.settingsPreferences;
        if (settingsPreferences != null) {
            settingsPreferences.setTvBufferMs(parseInt);
            this.fragment.onSettingChanged("tv_buffer");
            return Unit.INSTANCE;
        }
        // Thrown when settingsPreferences was not set before an option was chosen; the parsed
        // value is then discarded.
        Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
        throw null;
    }
}
