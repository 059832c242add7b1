/*
 * Handles key presses on one row of SettingsOptionAdapter and passes them to the adapter's
 * callbacks for that option.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.view.View;

// Handles low-level keyboard input for settings screen.
/** Handles low-level keyboard input for settings screen. */
public final class OptionKeyListener implements View.OnKeyListener {
	public final SettingsOptionAdapter adapter;
	public final SettingsOption option;

	public OptionKeyListener(SettingsOptionAdapter adapter, SettingsOption option) {
		this.adapter = adapter;
		this.option = option;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		Intrinsics.checkNotNullParameter(this.adapter, "this$0");
		Intrinsics.checkNotNullParameter(this.option, "$option");
		// Only key-down (action 0) events act, so a press fires once and not again on release.
		if (event.getAction() == 0) {
			if (keyCode == 21) {
				// Key 21 is D-pad left. It runs the adapter's getOnDataChanged callback if one is
				// set, and the key is consumed even when none is.
				kotlin.jvm.functions.Function0<kotlin.Unit> onLeftPressed = this.adapter.getOnDataChanged();
				if (onLeftPressed != null) {
					onLeftPressed.invoke();
				}
				return true;
			} else if (keyCode == 23 || keyCode == 66) {
				this.adapter.getOnItemSelected().invoke(this.option);
				return true;
			}
		}
		return false;
	}
}
