/*
 * Starts clearing the user's data. It builds a small rounded "Clearing data..." dialog in code,
 * shows it, stores it in the fragment's clearDialog field and then calls launchClearUserData.
 * Storing the dialog comes before the launch, so the work never starts without that reference in
 * place.
 */
package app.settings;

import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenix.tvplayer.R;

// Handles clear user data menu item selection.
/**
 * Shows a non-cancelable "Clearing data..." progress dialog and starts the
 * clearing work on the IO dispatcher.
 */
public final class ClearUserDataAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public final SettingsFragment fragment;

	public ClearUserDataAction(SettingsFragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke() {
		i5.a_2.a.a("SettingsFragment: Performing clear user data");
		Dialog dialog = new Dialog(this.fragment.requireContext());
		Window window = dialog.getWindow();
		if (window != null) {
			// A transparent window background lets the rounded GradientDrawable below show its
			// corners, and 0.7 dims the screen behind the dialog.
			window.setBackgroundDrawable(new ColorDrawable(0));
			window.setDimAmount(0.7F);
		}
		// Back cannot close this dialog, so the code that finishes the clearing has to dismiss it
		// through clearDialog.
		dialog.setCancelable(false);
		GradientDrawable background = new GradientDrawable();
		background.setColor(this.fragment.dialogBackgroundColor);
		background.setCornerRadius(24.0F);
		LinearLayout layout = new LinearLayout(this.fragment.requireContext());
		// Orientation 1 is vertical and gravity 17 centers the message. The layout is 400 px wide
		// with wrap-content (-2) height.
		layout.setOrientation(1);
		layout.setBackground(background);
		layout.setPadding(48, 48, 48, 48);
		layout.setGravity(17);
		layout.setLayoutParams(new LinearLayout.LayoutParams(400, -2));
		TextView message = new TextView(this.fragment.requireContext());
		message.setText("Clearing data...");
		message.setTextSize(18.0F);
		Context context = this.fragment.requireContext();
		message.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
		message.setGravity(17);
		layout.addView(message);
		dialog.setContentView(layout);
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {
			// The window size is set again after setContentView so it matches the layout's 400 px
			// width and wrap-content height.
			dialogWindow.setLayout(400, -2);
		}
		dialog.show();
		this.fragment.clearDialog = dialog;
		ClearUserDataCoroutineKt.launchClearUserData(this.fragment);
		return kotlin.Unit.INSTANCE;
	}
}
