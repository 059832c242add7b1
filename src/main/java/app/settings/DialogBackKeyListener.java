package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import kotlinx.coroutines.Job;

// Back key on a dialog: cancels the running job and dismisses the dialog.
/** Back key on a dialog: cancels the running job and dismisses the dialog. */
public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	public final SettingsFragment fragment;
	public final Dialog dialog;

	public DialogBackKeyListener(SettingsFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	/**
	 * Every back key event is consumed, so the dialog's own back handling never runs. Other keys
	 * return false and pass through.
	 */
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		Intrinsics.checkNotNullParameter(this.fragment, "this$0");
		Intrinsics.checkNotNullParameter(this.dialog, "$dialog");

		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}

		// The back key is consumed on both press and release; only the release acts.
		if (event.getAction() == 1) {
			Job job = this.fragment.job;
			if (job != null) {
				job.cancel(null);
			}
			// The job reference is cleared even when it was already null.
			this.fragment.job = null;

			this.dialog.dismiss();
			this.fragment.updateDialog = null;

			View optionsViewRef = this.fragment.optionsView;
			if (optionsViewRef != null) {
				// Refocus is posted for 150 ms later instead of running while the dialog is still
				// being dismissed.
				optionsViewRef.postDelayed(new SettingsTask(this.fragment, 1), 150L);
			}
		}

		return true;
	}
}
