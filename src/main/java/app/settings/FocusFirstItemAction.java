/*
 * Moves focus to the first row of the fragment's options list.
 */
package app.settings;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Action to focus on the first item in the options.
/** Lambda(0) — requests focus on the first content panel item. */
public final class FocusFirstItemAction extends kotlin.jvm.internal.Lambda implements app.function.NullaryFunction {
	public final SettingsFragment fragment;

	public FocusFirstItemAction(SettingsFragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke() {
		RecyclerView optionsView = this.fragment.optionsView;
		RecyclerView.LayoutManager layoutManager2 = optionsView != null ? optionsView.getLayoutManager() : null;
		LinearLayoutManager lm2 = layoutManager2 instanceof LinearLayoutManager
				? (LinearLayoutManager) layoutManager2 : null;
		// Focus moves only if the row at position 0 is already laid out. If the list is null, is
		// not using a LinearLayoutManager, or has no row there yet, the call does nothing and does
		// not retry.
		if (lm2 != null) {
			View findViewByPosition = lm2.findViewByPosition(0);
			if (findViewByPosition != null) {
				findViewByPosition.requestFocus();
			}
		}
		return kotlin.Unit.INSTANCE;
	}
}
