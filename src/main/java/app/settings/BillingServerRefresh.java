/*
 * Zero-argument callback that reports a "billing_server" setting change to the settings fragment
 * through onSettingChanged, and returns Unit as its function interface requires.
 */
package app.settings;

import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import kotlin.Unit;

public final class BillingServerRefresh extends Lambda implements NullaryFunction {
    public final SettingsFragment fragment;

    public BillingServerRefresh(SettingsFragment settingsFragment) {
        super(0);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke() {
        int i = SettingsFragment.FOCUS_TOKEN;
        this.fragment.onSettingChanged("billing_server");
        return Unit.INSTANCE;
    }
}
