/*
 * Callback for a VOD view-mode option. It logs the label and value, passes the value to
 * setVodViewMode, and signals "vod_view_mode".
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.log.AppLog;
import app.playback2.SettingsPreferences;
import kotlin.Unit;

public final class ViewModeHandler extends Lambda implements UnaryFunction {
    public final SettingsFragment fragment;

    public ViewModeHandler(SettingsFragment settingsFragment) {
        super(1);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object option) {
        Intrinsics.checkNotNullParameter((SettingsFragment.SettingsOption) option, "option");
        AppLog.log.write("SettingsFragment: View mode selected: " + ((SettingsFragment.SettingsOption) option).label + " (" + ((SettingsFragment.SettingsOption) option).value + ")");
        SettingsPreferences settingsPreferences = this.fragment.settingsPreferences;
        if (settingsPreferences != null) {
            // Unlike the buffer and font-size handlers, this one does not parse the value, so any
            // string reaches setVodViewMode.
            settingsPreferences.setVodViewMode(((SettingsFragment.SettingsOption) option).value);
            this.fragment.onSettingChanged("vod_view_mode");
            return Unit.INSTANCE;
        }
        // Thrown when settingsPreferences was not set before an option was chosen; the mode is
        // then neither saved nor signalled.
        Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
        throw null;
    }
}
