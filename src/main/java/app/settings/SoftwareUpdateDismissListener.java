/*
 * Restores the settings screen after the software update dialog closes. It blocks focus in the
 * category list, reopens the software update category and queues follow-up tasks on the views.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

// Handles what happens after software update dialog is dismissed.
/** Handles what happens after software update dialog is dismissed. */
public final class SoftwareUpdateDismissListener implements DialogInterface.OnDismissListener {
	public final SettingsFragment fragment;
	public final boolean refocusAfterDismiss;

	public SoftwareUpdateDismissListener(SettingsFragment fragment, boolean refocusAfterDismiss) {
		this.fragment = fragment;
		this.refocusAfterDismiss = refocusAfterDismiss;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		Intrinsics.checkNotNullParameter(this.fragment, "this$0");

		ViewGroup categoryList = this.fragment.categoryList;
		if (categoryList != null) {
			// 393216 is FOCUS_BLOCK_DESCENDANTS, so category rows cannot take focus after this
			// point.
			categoryList.setDescendantFocusability(393216);
		}

		this.fragment.showCategory(SettingsFragment.SettingsCategory.SOFTWARE_UPDATE);

		if (this.refocusAfterDismiss) {
			View view = this.fragment.getView();
			if (view != null) {
				// This runs only when refocusAfterDismiss is set. Posted at 50 ms, it fires before
				// the 150 ms task below.
				view.postDelayed(new o.z0_2(10, this.fragment), 50L);
			}
		}

		View optionsViewRef = this.fragment.optionsView;
		if (optionsViewRef != null) {
			optionsViewRef.postDelayed(new SettingsTask(this.fragment, 0), 150L);
		}
	}
}
