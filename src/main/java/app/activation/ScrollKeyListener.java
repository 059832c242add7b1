/*
 * Scrolls the update overlay's body with the DPAD up and down keys, and moves focus to the action
 * button once scrolling down can go no further. It works only while the owner is active and still
 * showing the overlay this listener was made for.
 */
package app.activation;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class ScrollKeyListener implements View.OnKeyListener {
    public final ForceUpdateHelper owner;
    public final FrameLayout overlayLayout;
    public final ScrollView bodyScroll;
    public final TextView button;

    public ScrollKeyListener(ForceUpdateHelper forceUpdateHelper, FrameLayout frameLayout, ScrollView scrollView, TextView textView) {
        this.owner = forceUpdateHelper;
        this.overlayLayout = frameLayout;
        this.bodyScroll = scrollView;
        this.button = textView;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (this.owner.active && this.owner.contentView == this.overlayLayout) {
            // 19 and 20 are DPAD_UP and DPAD_DOWN; 23 and 66 (DPAD_CENTER and ENTER) are consumed
            // with no effect, and all other keys pass through.
            if (i != 19 && i != 20) {
                if (i != 23 && i != 66) {
                    return false;
                }
                return true;
            }
            // Only key-down scrolls; the matching up event is still consumed.
            if (keyEvent.getAction() != 0) {
                return true;
            }
            int i2 = i == 20 ? 1 : -1;
            if (this.bodyScroll.canScrollVertically(i2)) {
                // Scrolls a third of the visible height per press, with a minimum of 1 px: a 900
                // px view moves 300 px, and a 2 px view moves 1 px.
                int height = this.bodyScroll.getHeight() / 3;
                if (height < 1) {
                    height = 1;
                }
                this.bodyScroll.scrollBy(0, i2 * height);
            } else if (i2 > 0) {
                this.button.requestFocus();
            }
            return true;
        }
        return false;
    }
}
