/*
 * Runnable that, for kind 10, requests focus on the stored SettingsFragment's options view. Any
 * other kind throws UnsupportedOperationException.
 */
package o;

import android.view.View;

import app.settings.SettingsFragment;

/** R8-merged app lambda: 10 = move focus to the settings options after the update dialog closed. */
public final class z0_2 implements Runnable {
    public final int kind;
    public final Object a;

    public z0_2(int kind, Object a) {
        this.kind = kind;
        this.a = a;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                View options = ((SettingsFragment) a).optionsView;
                // A null options view leaves focus where it is, instead of failing.
                if (options != null) {
                    options.requestFocus();
                }
                return;
            }
            default:
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}
