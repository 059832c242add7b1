package app.vod.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener for a picking row. ENTER and DPAD_CENTER select an enabled item, DPAD_LEFT calls
 * `onLeft`, DPAD_RIGHT calls `onRight` for an enabled item, DPAD_UP calls `onUp` when
 * `consumeUp` is set, and DPAD_DOWN is consumed when `consumeDown` is set.
 */
public final class DpadKeyListener implements View.OnKeyListener {

    public final PickingItem item;
    public final l4.l_2 onItemClick;
    public final l4.a_2 onLeft;
    public final l4.a_2 onRight;
    public final l4.a_2 onUp;
    public final boolean consumeUp;
    public final boolean consumeDown;

    /**
     * Argument order differs from field order. FilterListAdapter passes isFirstItem as consumeUp
     * and isLastItem as consumeDown.
     */
    public DpadKeyListener(
            PickingItem item,
            l4.a_2 onLeft,
            l4.a_2 onRight,
            l4.a_2 onUp,
            l4.l_2 onItemClick,
            boolean consumeUp,
            boolean consumeDown) {
        this.item = item;
        this.onItemClick = onItemClick;
        this.onLeft = onLeft;
        this.onRight = onRight;
        this.consumeUp = consumeUp;
        this.onUp = onUp;
        this.consumeDown = consumeDown;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        PickingItem item = this.item;
        m4.k_2.f("$item", item);
        l4.l_2 onItemClick = this.onItemClick;
        m4.k_2.f("$onItemClick", onItemClick);

        int action = keyEvent.getAction();
        boolean isEnabled;
        boolean handled = false;
        // Only key presses act. Key releases return false and pass on unhandled.
        if (action == KeyEvent.ACTION_DOWN) {
            isEnabled = item.isEnabled;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // When consumeUp is false, UP is not consumed and focus can move up normally.
                    handled = consumeUp;
                    if (handled) {
                        l4.a_2 up = this.onUp;
                        if (up != null) {
                            up.invoke();
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    handled = consumeDown;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    l4.a_2 left = this.onLeft;
                    if (left != null) {
                        left.invoke();
                    }
                    // LEFT is always consumed, even with no onLeft, so focus never moves left from
                    // a row.
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isEnabled) {
                        l4.a_2 right = this.onRight;
                        if (right != null) {
                            right.invoke();
                        }
                    }
                    // RIGHT is consumed even for a disabled item; it just calls nothing.
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (isEnabled) {
                        onItemClick.invoke(item);
                    }
                    // Disabled items swallow ENTER and CENTER without selecting.
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        return handled;
    }
}
