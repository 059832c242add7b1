/*
 * Repaints a dialog option's background as focus moves on and off it, so the focused row and the
 * currently chosen value look different.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Highlights a dialog option while focused and marks the selected one when not. */
public final class OptionFocusChangeListener implements View.OnFocusChangeListener {
	public final SettingsFragment fragment;
	public final SettingsFragment.SettingsOption option;
	public final String selectedValue;

	public OptionFocusChangeListener(SettingsFragment fragment, SettingsFragment.SettingsOption option, String selectedValue) {
		this.fragment = fragment;
		this.option = option;
		this.selectedValue = selectedValue;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		Intrinsics.checkNotNullParameter(this.fragment, "this$0");
		Intrinsics.checkNotNullParameter(this.option, "$option");
		Intrinsics.checkNotNullParameter(this.selectedValue, "$selectedValue");
		Drawable background = view.getBackground();

		// Only a GradientDrawable background can be recolored; with any other background every
		// branch below does nothing.
		GradientDrawable gradientDrawable =
				background instanceof GradientDrawable
						? (GradientDrawable) background : null;

		if (hasFocus) {
			if (gradientDrawable != null) {
				// Focused rows get the fragment's focus fill plus a 3 px stroke in its focus
				// stroke color.
				gradientDrawable.setColor(this.fragment.focusFillColor);
			}
			if (gradientDrawable != null) {
				gradientDrawable.setStroke(3, this.fragment.focusStrokeColor);
			}
		} else {
			if (gradientDrawable != null) {
				// On blur, a row keeps the selected fill only when its value equals selectedValue,
				// fixed when this listener was made. Other rows go transparent (0), and the stroke
				// is removed.
				gradientDrawable.setColor(Intrinsics.areEqual(
						this.option.value, this.selectedValue)
						? this.fragment.selectedFillColor : 0);
			}
			if (gradientDrawable != null) {
				gradientDrawable.setStroke(0, 0);
			}
		}
	}
}
