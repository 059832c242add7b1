/*
 * Callback for a video-decoder option. It writes the option's value string unchanged under the
 * "video_decoder" key, logs it, and notifies the fragment with "video_decoder".
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.log.AppLog;
import app.playback2.SettingsPreferences;
import kotlin.Unit;

public final class VideoDecoderHandler extends Lambda implements UnaryFunction {
    public final SettingsFragment fragment;

    public VideoDecoderHandler(SettingsFragment settingsFragment) {
        super(1);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((SettingsFragment.SettingsOption) obj, "option");
        String decoder = ((SettingsFragment.SettingsOption) obj).value;
        AppLog.log.write("SettingsFragment: Video decoder selected: " + decoder);
        SettingsPreferences settingsPreferences = this.fragment.settingsPreferences;
        if (settingsPreferences != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the change notification below sees the new decoder.
            settingsPreferences.prefs.edit().putString("video_decoder", decoder).apply();
            AppLog.log.write("SettingsPreferences: Video decoder set to ".concat(decoder));
            this.fragment.onSettingChanged("video_decoder");
            return Unit.INSTANCE;
        }
        // Thrown when settingsPreferences was not set before an option was chosen; in that case
        // nothing is written or signalled.
        Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
        throw null;
    }
}
