/*
 * Saves the audio language picked in a settings dialog. The chosen option's value becomes the
 * default audio language, and the fragment is told that the default_audio_language setting
 * changed.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import app.playback2.SettingsPreferences;

// Handles audio language selection.
/** Lambda(1) — audio language selected from dialog. */
public final class AudioLanguageSelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public final SettingsFragment fragment;

	public AudioLanguageSelectedHandler(SettingsFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke(Object obj) {
		SettingsFragment.SettingsOption option = (SettingsFragment.SettingsOption) obj;
		Intrinsics.checkNotNullParameter(option, "option");
		StringBuilder builder = new StringBuilder("SettingsFragment: Audio language selected: ").append(option.label)
				.append(" (");
		String value = option.value;
		i5.a_2.a.a(androidx.fragment.app.i0_2.e(builder, value, ")"));
		SettingsPreferences preferences = this.fragment.settingsPreferences;
		// settingsPreferences is set up elsewhere in the fragment. If this runs before that, the
		// Kotlin uninitialized-property exception is thrown and nothing is saved.
		if (preferences == null) {
			Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
			throw null;
		}
		preferences.setDefaultAudioLanguage(value);
		this.fragment.onSettingChanged("default_audio_language");
		return kotlin.Unit.INSTANCE;
	}
}
