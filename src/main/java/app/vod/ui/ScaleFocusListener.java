/*
 * Focus listener with two modes. Mode 0 scales the view to 102% on focus and back to 100% on blur
 * over 150 ms. Any other mode clears the pressed state, refreshes drawables and logs the new focus
 * state.
 */
package app.vod.ui;

import android.view.View;

import app.log.AppLog;

public final class ScaleFocusListener implements View.OnFocusChangeListener {

    public final int mode;

    public ScaleFocusListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = this.mode;
        if (i == 0) {
            float f = z ? 1.02f : 1.0f;
            view.animate().scaleX(f).scaleY(f).setDuration(150L).start();
        } else {
            // The pressed state is cleared before the refresh, so the redrawn drawable state no
            // longer includes pressed.
            view.setPressed(false);
            view.refreshDrawableState();
            AppLog.INSTANCE.log("VodRowViewFragment: Play button focus changed: " + z);
        }
    }
}
