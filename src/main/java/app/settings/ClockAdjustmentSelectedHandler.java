/*
 * Saves a clock offset chosen in settings. The option's value is read as a whole number of
 * minutes, clamped by SeekAdjustKt.clampAdjustment and written to the clock_offset_minutes
 * preference. The fragment is then notified with clock_adjustment.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import app.playback2.SeekAdjustKt;
import app.playback2.SettingsPreferences;

// Handles clock adjustment category selection.
/** Lambda(1) — clock adjustment option selected. */
public final class ClockAdjustmentSelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public final SettingsFragment fragment;

	public ClockAdjustmentSelectedHandler(SettingsFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke(Object obj) {
		SettingsFragment.SettingsOption option = (SettingsFragment.SettingsOption) obj;
		Intrinsics.checkNotNullParameter(option, "option");
		// Option values must be plain integers such as "-30" or "15"; anything else throws
		// NumberFormatException before anything is saved.
		int parseInt = Integer.parseInt(option.value);
		i5.a_2.a.a("SettingsFragment: Clock adjustment selected: " + option.label + " (" + parseInt + " min)");
		SettingsPreferences preferences = this.fragment.settingsPreferences;
		if (preferences == null) {
			Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
			throw null;
		}
		int offsetMinutes = SeekAdjustKt.clampAdjustment(parseInt);
		// The clamped value, not the raw option, is written with apply(), so the edit is saved
		// asynchronously.
		preferences.prefs.edit().putInt("clock_offset_minutes", offsetMinutes).apply();
		i5.a_2.a.a("SettingsPreferences: Clock adjustment set to " + offsetMinutes + " minutes");
		this.fragment.onSettingChanged("clock_adjustment");
		return kotlin.Unit.INSTANCE;
	}
}
