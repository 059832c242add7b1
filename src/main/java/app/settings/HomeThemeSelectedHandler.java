/*
 * Saves the home theme picked in settings and tells the fragment. It then refreshes the subtitle
 * of the "vod_view_mode" row so that row reflects the new theme.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;
import app.playback2.SettingsPreferences;

public final class HomeThemeSelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final SettingsFragment fragment;

    public HomeThemeSelectedHandler(SettingsFragment settingsFragment) {
        super(1);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object argument) {
        String viewModeLabel;
        SettingsFragment.SettingsOption settingsOption = (SettingsFragment.SettingsOption) argument;
        Intrinsics.checkNotNullParameter(settingsOption, "option");
        AppLog.Logger logger = AppLog.LOGGER;
        logger.log("SettingsFragment: Home theme selected: " + settingsOption.value);
        SettingsPreferences settingsPreferences = this.fragment.settingsPreferences;
        if (settingsPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
            throw null;
        }
        settingsPreferences.setHomeTheme(settingsOption.value);
        this.fragment.notifySettingChanged("home_theme");
        // The "hensoft" theme gets a fixed label. For any other theme, formatViewModeSummary
        // builds the label, and it is called only after setHomeTheme has stored the new value.
        if (Intrinsics.areEqual(settingsOption.value, "hensoft")) {
            viewModeLabel = "Row (Classic Theme)";
        } else {
            SettingsPreferences settingsPreferences2 = this.fragment.settingsPreferences;
            if (settingsPreferences2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                throw null;
            }
            viewModeLabel = settingsPreferences2.formatViewModeSummary();
        }
        // When the fragment has no adapter, only the subtitle update is skipped; the preference
        // has already been saved and the change already announced.
        SettingsOptionAdapter settingsOptionAdapter = this.fragment.optionAdapter;
        if (settingsOptionAdapter != null) {
            settingsOptionAdapter.updateSubtitle("vod_view_mode", viewModeLabel);
        }
        return kotlin.Unit.INSTANCE;
    }
}
