/*
 * Saves the subtitle background picked in settings. It logs the option's label and value, stores
 * the value through setSubtitleBackground, and then calls notifySettingChanged with
 * "subtitle_background".
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;
import app.playback2.SettingsPreferences;

public final class SubtitleBackgroundSelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final SettingsFragment fragment;

    public SubtitleBackgroundSelectedHandler(SettingsFragment settingsFragment) {
        super(1);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object argument) {
        SettingsFragment.SettingsOption settingsOption = (SettingsFragment.SettingsOption) argument;
        Intrinsics.checkNotNullParameter(settingsOption, "option");
        AppLog.Logger logger = AppLog.LOGGER;
        StringBuilder builder = new StringBuilder("SettingsFragment: Background selected: ").append(settingsOption.label).append(" (");
        String value = settingsOption.value;
        // The label appears only in the log; the stored setting is option.value.
        logger.log(androidx.fragment.app.i0_2.e(builder, value, ")"));
        SettingsPreferences settingsPreferences = this.fragment.settingsPreferences;
        if (settingsPreferences != null) {
            settingsPreferences.setSubtitleBackground(value);
            this.fragment.notifySettingChanged("subtitle_background");
            // Reaching this point means both the save and the notification ran. If
            // settingsPreferences is unset, the code throws before either.
            return kotlin.Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
        throw null;
    }
}
