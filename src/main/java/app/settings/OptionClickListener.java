package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.View;

// Handles click on a setting option button (used in dialogs).
/** Option click handler that selects the option and dismisses the dialog. */
public final class OptionClickListener implements View.OnClickListener {
	public final kotlin.jvm.functions.Function1 onSelected;
	public final SettingsFragment.SettingsOption option;
	public final Dialog dialog;

	public OptionClickListener(kotlin.jvm.functions.Function1 onSelected, SettingsFragment.SettingsOption option, Dialog dialog) {
		this.onSelected = onSelected;
		this.option = option;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Intrinsics.checkNotNullParameter(this.onSelected, "$onSelected");
		Intrinsics.checkNotNullParameter(this.option, "$option");
		Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
		// The selection is handled before dismiss(), so a callback that throws leaves the dialog
		// open.
		this.onSelected.invoke(this.option);
		this.dialog.dismiss();
	}
}
