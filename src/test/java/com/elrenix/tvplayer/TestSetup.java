package com.elrenix.tvplayer;

import app.playback2.ActivationManager;
import org.robolectric.RuntimeEnvironment;

/** State that the app's own screens would have stored, written by test code alone. */
public final class TestSetup {
    private TestSetup() {
    }

    /** The billing server choice (normal mode) pointing at a stand-in on this machine. */
    public static void pointBillingAt(String baseUrl) {
        new ActivationManager(RuntimeEnvironment.getApplication()).prefs.edit()
                .putString("normal_portal_url", baseUrl)
                .putString("active_portal_mode", "NORMAL")
                .commit();
    }
}
