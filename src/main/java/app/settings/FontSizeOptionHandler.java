/*
 * Callback run when a font-size option is picked: it logs the choice, stores the option's value as
 * the subtitle size and tells the fragment that "subtitle_size" changed.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.log.AppLog;
import app.playback2.SettingsPreferences;
import kotlin.Unit;

public final class FontSizeOptionHandler extends Lambda implements UnaryFunction {
    public final SettingsFragment fragment;

    public FontSizeOptionHandler(SettingsFragment settingsFragment) {
        super(1);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((SettingsFragment.SettingsOption) obj, "option");
        AppLog.log.write("SettingsFragment: Font size selected: " + ((SettingsFragment.SettingsOption) obj).label + " (" + ((SettingsFragment.SettingsOption) obj).value + ")");
        SettingsPreferences settingsPreferences = this.fragment.settingsPreferences;
        if (settingsPreferences != null) {
            // Integer.parseInt throws for a non-numeric value: "18" becomes 18, but "large"
            // throws, and then nothing is saved and no change is signalled.
            settingsPreferences.setSubtitleSize(Integer.parseInt(((SettingsFragment.SettingsOption) obj).value));
            this.fragment.onSettingChanged("subtitle_size");
            return Unit.INSTANCE;
        }
        // Reached only while settingsPreferences is still null. The exception reports it as an
        // uninitialized property, so the fragment must set it before any option is chosen.
        Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
        throw null;
    }
}
