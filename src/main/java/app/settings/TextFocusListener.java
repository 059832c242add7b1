/*
 * Gives a text view visible focus feedback. One listener class serves two styles chosen by mode,
 * and both react to gaining and to losing focus.
 */
package app.settings;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.R;

// Focus listener for text elements.
/** Mode 0 switches the text color on focus; any other mode toggles a white outline. */
public final class TextFocusListener implements View.OnFocusChangeListener {
	public final int mode;
	public final TextView textView;

	public TextFocusListener(TextView textView, int mode) {
		this.mode = mode;
		this.textView = textView;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		switch (this.mode) {
			case 0:
				Intrinsics.checkNotNullParameter(this.textView, "$this_apply");
				// Gaining focus sets text_primary and losing it restores settings_text_muted. Both
				// colors are read again from the view's context on each change.
				this.textView.setTextColor(
						hasFocus ? ContextCompat.getColor(this.textView.getContext(), R.color.text_primary)
								: ContextCompat.getColor(this.textView.getContext(), R.color.settings_text_muted)
				);
				return;
			default:
				Intrinsics.checkNotNullParameter(this.textView, "$this_apply");
				Drawable background = this.textView.getBackground();
				// The outline needs a GradientDrawable background. With any other background,
				// focus changes leave the view as it is in this mode.
				GradientDrawable drawable = background instanceof GradientDrawable
						? (GradientDrawable) background : null;
				if (hasFocus) {
					if (drawable != null) {
						Context context = this.textView.getContext();
						drawable.setStroke(2, ContextCompat.getColor(context, R.color.white));
					}
				} else if (drawable != null) {
					// A zero-width stroke removes the 2 px white outline added on focus.
					drawable.setStroke(0, 0);
				}
				return;
		}
	}
}
