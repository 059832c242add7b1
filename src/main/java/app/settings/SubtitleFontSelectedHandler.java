/*
 * Saves the subtitle font picked in settings straight into SharedPreferences under
 * "exo_subtitle_font". It then tells the fragment using the same key, and logs both the selection
 * and the write.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;
import app.playback2.SettingsPreferences;

public final class SubtitleFontSelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final SettingsFragment fragment;

    public SubtitleFontSelectedHandler(SettingsFragment settingsFragment) {
        super(1);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object argument) {
        SettingsFragment.SettingsOption settingsOption = (SettingsFragment.SettingsOption) argument;
        Intrinsics.checkNotNullParameter(settingsOption, "option");
        AppLog.Logger logger = AppLog.LOGGER;
        logger.log("SettingsFragment: Subtitle font selected: " + settingsOption.value);
        SettingsPreferences settingsPreferences = this.fragment.settingsPreferences;
        if (settingsPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
            throw null;
        }
        String font = settingsOption.value;
        // A null value fails here with NullPointerException before anything is written.
        Intrinsics.checkNotNullParameter(font, "font");
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // any read of the same preferences after this line sees the new font.
        settingsPreferences.prefs.edit().putString("exo_subtitle_font", font).apply();
        logger.log("SettingsPreferences: ExoPlayer subtitle font set to " + font);
        this.fragment.notifySettingChanged("exo_subtitle_font");
        return kotlin.Unit.INSTANCE;
    }
}
