/*
 * Callback for a VOD buffer option. It parses the value as milliseconds, logs it, stores it with
 * setVodBufferMs and signals "vod_buffer".
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.log.AppLog;
import app.playback2.SettingsPreferences;
import kotlin.Unit;

public final class VodBufferHandler extends Lambda implements UnaryFunction {
    public final SettingsFragment fragment;

    public VodBufferHandler(SettingsFragment settingsFragment) {
        super(1);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((SettingsFragment.SettingsOption) obj, "option");
        // Parsing happens before the preferences check, so a non-numeric value throws before
        // anything is logged or saved. For example, "5000" logs "(5000 ms)".
        int parseInt = Integer.parseInt(((SettingsFragment.SettingsOption) obj).value);
        AppLog.log.write("SettingsFragment: VOD buffer selected: " + ((SettingsFragment.SettingsOption) obj).label + " (" + parseInt + " ms)");
        SettingsPreferences settingsPreferences = this.fragment.settingsPreferences;
        if (settingsPreferences != null) {
            settingsPreferences.setVodBufferMs(parseInt);
            this.fragment.onSettingChanged("vod_buffer");
            return Unit.INSTANCE;
        }
        // Thrown when settingsPreferences was not set before an option was chosen; the parsed
        // value is then discarded.
        Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
        throw null;
    }
}
