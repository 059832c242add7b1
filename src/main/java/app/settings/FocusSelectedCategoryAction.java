/*
 * Puts focus on the category row that matches the fragment's selectedCategory in the category
 * list. The row position equals the category's ordinal, so categories 0 through 6 map to rows 0
 * through 6 in declaration order.
 */
package app.settings;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Action to focus on the currently selected category (when option list needs update).
/** Lambda(0) — requests focus on the [RecyclerView] item for the active category. */
public final class FocusSelectedCategoryAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public final SettingsFragment fragment;

	public FocusSelectedCategoryAction(SettingsFragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke() {
		int position2;
		// An ordinal above 6 has no row and throws NoWhenBranchMatchedException, so adding a
		// category means adding a case here.
		switch (this.fragment.selectedCategory.ordinal()) {
			case 0:
				position2 = 0;
				break;
			case 1:
				position2 = 1;
				break;
			case 2:
				position2 = 2;
				break;
			case 3:
				position2 = 3;
				break;
			case 4:
				position2 = 4;
				break;
			case 5:
				position2 = 5;
				break;
			case 6:
				position2 = 6;
				break;
			default:
				throw new kotlin.NoWhenBranchMatchedException();
		}

		RecyclerView categoryList = this.fragment.categoryList;
		if (categoryList != null) {
			RecyclerView.LayoutManager layoutManager1 = categoryList.getLayoutManager();
			LinearLayoutManager lm = layoutManager1 instanceof LinearLayoutManager
					? (LinearLayoutManager) layoutManager1 : null;
			boolean handled = false;
			if (lm != null) {
				View findViewByPosition = lm.findViewByPosition(position2);
				if (findViewByPosition != null) {
					findViewByPosition.requestFocus();
					handled = true;
				}
			}
			// If the row is not laid out yet or the layout manager is not linear, the position,
			// layout manager and list go to a task posted on the list. That task runs after the
			// current UI work.
			if (!handled) {
				categoryList.post(new g1.a_2(position2, 3, lm, categoryList));
			}
		}
		return kotlin.Unit.INSTANCE;
	}
}
