package app.settings;

import kotlin.jvm.internal.Intrinsics;

// Handles category click out of the settings callbacks.
/** Lambda(1) — category selected from the left panel list. */
public final class SettingsCategorySelectedHandler extends kotlin.jvm.internal.Lambda implements app.function.UnaryFunction {
	public final SettingsFragment fragment;

	public SettingsCategorySelectedHandler(SettingsFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	/**
	 * Called with the clicked category. Switches the options panel to show that category.
	 */
	@Override
	public final Object invoke(Object obj) {
		SettingsFragment.SettingsCategory category = (SettingsFragment.SettingsCategory) obj;
		Intrinsics.checkNotNullParameter(category, "category");
		this.fragment.showCategory(category);
		return kotlin.Unit.INSTANCE;
	}
}
