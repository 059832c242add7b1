package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

// Handles low-level keyboard input for settings screen — enter key selection in dialog.
/** Dialog enter key listener that selects the option and dismisses the dialog. */
public final class OptionEnterKeyListener implements View.OnKeyListener {
	public final kotlin.jvm.functions.Function1 onSelected;
	public final SettingsFragment.SettingsOption option;
	public final Dialog dialog;

	public OptionEnterKeyListener(kotlin.jvm.functions.Function1 onSelected, SettingsFragment.SettingsOption option, Dialog dialog) {
		this.onSelected = onSelected;
		this.option = option;
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		Intrinsics.checkNotNullParameter(this.onSelected, "$onSelected");
		Intrinsics.checkNotNullParameter(this.option, "$option");
		Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
		// Only key-down of center (23) or Enter (66) selects. Key-up and other keys are left to
		// the view. The selection runs before the dialog is dismissed.
		if (event.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
			this.onSelected.invoke(this.option);
			this.dialog.dismiss();
			return true;
		}
		return false;
	}
}
