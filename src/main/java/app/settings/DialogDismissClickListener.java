package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.View;

// Dismisses a dialog when its button is clicked.
/** Click listener that dismisses the given dialog. */
public final class DialogDismissClickListener implements View.OnClickListener {

	public final int mode;
	public final Dialog dialog;

	public DialogDismissClickListener(Dialog dialog, int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}

	/**
	 * Both modes only dismiss the dialog. The mode changes just the name string passed to the call
	 * before it.
	 */
	@Override
	public final void onClick(View v) {
		switch (this.mode) {
			case 0:
				Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
				this.dialog.dismiss();
				return;
			default:
				Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
				this.dialog.dismiss();
				return;
		}
	}
}
