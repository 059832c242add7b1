package com.elrenix.tvplayer;

import app.network.ApiClient;
import app.network.RecoveryController;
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

    /** What a successful activation stores: the code, the device MAC and the portal URL. */
    public static void storeActivation(String portalUrl) {
        new ActivationManager(RuntimeEnvironment.getApplication()).prefs.edit()
                .putString("activation_code", "AB12CD34EF56")
                .putBoolean("is_activated", true)
                .putString("mac_address", "00:1A:79:00:00:01")
                .putString("portal_url", portalUrl)
                .commit();
    }

    /** As in a new process: no portal client built yet and no screen of an earlier test in front. */
    public static void newProcess() {
        ApiClient.INSTANCE.reset();
        RecoveryController.foregroundActivity = null;
    }
}
