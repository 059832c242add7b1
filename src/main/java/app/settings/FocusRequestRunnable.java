/*
 * Runnable posted to move focus to a TextView. Mode 0 requests focus only if the view does not
 * already have it; any other mode requests it unconditionally.
 */
package app.settings;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class FocusRequestRunnable implements Runnable {
    /**
     * Selects the branch in run; only 0 is treated specially.
     */
    public final int mode;
    public final TextView view;

    public FocusRequestRunnable(TextView textView, int mode) {
        this.mode = mode;
        this.view = textView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                int i = SettingsFragment.FOCUS_TOKEN;
                Intrinsics.checkNotNullParameter(this.view, "$this_apply");
                if (this.view.isFocused()) {
                    return;
                }
                this.view.requestFocus();
                return;
            default:
                int i2 = SettingsFragment.FOCUS_TOKEN;
                Intrinsics.checkNotNullParameter(this.view, "$statusText");
                this.view.requestFocus();
                return;
        }
    }
}
