/*
 * A one-argument callback for the settings picker that casts its argument to a settings option,
 * saves that option's value as the default subtitle language, then tells the fragment which
 * setting key changed.
 */
package app.settings;

import app.playback2.SettingsPreferences;

/** Default subtitle language chosen in the settings picker: stores the option's value. */
public final class SubtitleLanguageSelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public final SettingsFragment fragment;

	public SubtitleLanguageSelectedHandler(SettingsFragment fragment) {
		// Arity one matches Function1.
		super(1);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke(Object obj) {
		// A non-option argument throws ClassCastException here.
		SettingsFragment.SettingsOption option = (SettingsFragment.SettingsOption) obj;
		SettingsPreferences preferences = this.fragment.settingsPreferences;
		preferences.setDefaultSubtitleLanguage(option.value);
		this.fragment.onSettingChanged("default_subtitle_language");
		return kotlin.Unit.INSTANCE;
	}
}
