/*
 * Key handler for one category row: it keeps D-pad focus inside the list and turns a right press
 * into the adapter's expand action. A new one is built on each bind with the row's position and
 * item. It returns true to consume a key and false to leave it to default focus handling.
 */
package app.settings;

import android.view.KeyEvent;
import android.view.View;

import app.function.NullaryFunction;
import app.settings.SettingsFragment.SettingsCategory;

public final class CategoryKeyListener implements View.OnKeyListener {
    public final int position;
    public final CategoryAdapter adapter;
    public final CategoryItem item;

    public CategoryKeyListener(int position, CategoryAdapter categoryAdapter, CategoryItem categoryItem) {
        this.position = position;
        this.adapter = categoryAdapter;
        this.item = categoryItem;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only action 0 (key down) is examined; key-up and other actions return false.
        if (keyEvent.getAction() == 0) {
            int position = this.position;
            // 19 = DPAD_UP, 20 = DPAD_DOWN, 22 = DPAD_RIGHT; keep focus inside the list at its ends
            if (keyCode != 19) {
                if (keyCode != 20) {
                    if (keyCode == 22) {
                        // The ABOUT row consumes the right press without calling onExpand.
                        if (this.item.category == SettingsCategory.ABOUT) {
                            return true;
                        }
                        NullaryFunction onExpand = this.adapter.onExpand;
                        if (onExpand != null) {
                            onExpand.invoke();
                        }
                        return true;
                    }
                } else if (position == this.adapter.items.size() - 1) {
                    return true;
                }
            } else if (position == 0) {
                return true;
            }
        }
        return false;
    }
}
