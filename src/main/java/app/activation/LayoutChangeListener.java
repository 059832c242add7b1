/*
 * Re-links focus navigation whenever a watched view's layout changes, but only while the
 * ForceUpdateHelper is active and still showing the overlay this listener was made for.
 */
package app.activation;

import android.view.View;
import android.widget.FrameLayout;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final ForceUpdateHelper owner;
    public final FrameLayout overlayLayout;

    public LayoutChangeListener(ForceUpdateHelper forceUpdateHelper, FrameLayout frameLayout) {
        this.owner = forceUpdateHelper;
        this.overlayLayout = frameLayout;
    }

    @Override
    public final void onLayoutChange(View v, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Comparing contentView with the captured overlay keeps a listener left over from an older
        // overlay from changing links on a newer one.
        if (this.owner.active && this.owner.contentView == this.overlayLayout) {
            this.owner.updateFocusLinks();
        }
    }
}
