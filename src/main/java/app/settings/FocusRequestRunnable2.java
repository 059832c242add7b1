package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

// Runnable that moves focus to one of the settings UI elements.
/** Runnable — requests focus on a [TextView] from a [Handler.post] / [View.postDelayed]. */
public final class FocusRequestRunnable2 implements Runnable {
	public final int mode;
	public final TextView focusView;

	public FocusRequestRunnable2(TextView focusView, int mode) {
		this.mode = mode;
		this.focusView = focusView;
	}

	/**
	 * Every mode requests focus on the stored view. The mode only changes the name string passed
	 * to the call before it.
	 */
	@Override
	public final void run() {
		View view = this.focusView;
		switch (this.mode) {
			case 0:
				Intrinsics.checkNotNullParameter(view, "$okButton");
				view.requestFocus();
				return;
			default:
				Intrinsics.checkNotNullParameter(view, "$this_apply");
				view.requestFocus();
				return;
		}
	}
}
