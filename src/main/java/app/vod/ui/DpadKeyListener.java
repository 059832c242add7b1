/*
 * Turns D-pad and confirm presses on one picking row into callbacks for that row's item. Only
 * key-down events are examined, and every key-up returns false. LEFT, RIGHT, CENTER and ENTER are
 * always consumed, even when the item is disabled or the callback is null. UP and DOWN are
 * consumed only when their flags are set, so otherwise focus can leave the row.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener for a picking row. ENTER and DPAD_CENTER select an enabled item, DPAD_LEFT calls
 * `onLeft`, DPAD_RIGHT calls `onRight` for an enabled item, DPAD_UP calls `onUp` when
 * `consumeUp` is set, and DPAD_DOWN is consumed when `consumeDown` is set.
 */
public final class DpadKeyListener implements View.OnKeyListener {

    public final PickingItem item;
    public final kotlin.jvm.functions.Function1 onItemClick;
    public final kotlin.jvm.functions.Function0 onLeft;
    public final kotlin.jvm.functions.Function0 onRight;
    public final kotlin.jvm.functions.Function0 onUp;
    public final boolean consumeUp;
    public final boolean consumeDown;

    /**
     * Parameter order differs from field order: the three callbacks come before onItemClick, and
     * consumeUp comes before consumeDown.
     */
    public DpadKeyListener(
            PickingItem item,
            kotlin.jvm.functions.Function0 onLeft,
            kotlin.jvm.functions.Function0 onRight,
            kotlin.jvm.functions.Function0 onUp,
            kotlin.jvm.functions.Function1 onItemClick,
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
        Intrinsics.checkNotNullParameter(item, "$item");
        kotlin.jvm.functions.Function1 onItemClick = this.onItemClick;
        Intrinsics.checkNotNullParameter(onItemClick, "$onItemClick");

        int action = keyEvent.getAction();
        boolean isEnabled;
        boolean handled = false;
        if (action == KeyEvent.ACTION_DOWN) {
            // Enabled state gates only RIGHT and confirm; LEFT runs onLeft for disabled items too.
            isEnabled = item.isEnabled;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // With consumeUp false the press is returned unhandled, so the normal focus
                    // search moves upward; onUp only runs when the press is consumed.
                    handled = consumeUp;
                    if (handled) {
                        kotlin.jvm.functions.Function0 up = this.onUp;
                        if (up != null) {
                            up.invoke();
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DOWN has no callback; setting consumeDown only stops focus from moving down
                    // out of this row.
                    handled = consumeDown;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    kotlin.jvm.functions.Function0 left = this.onLeft;
                    if (left != null) {
                        left.invoke();
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isEnabled) {
                        kotlin.jvm.functions.Function0 right = this.onRight;
                        if (right != null) {
                            right.invoke();
                        }
                    }
                    // Consumed even when disabled, so focus does not move right off a disabled
                    // row.
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (isEnabled) {
                        onItemClick.invoke(item);
                    }
                    // Consumed even for a disabled item, so the view's own key-down handling does
                    // not run for it.
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        return handled;
    }
}
