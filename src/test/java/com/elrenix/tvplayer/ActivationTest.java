/*
 * Robolectric tests of ActivationActivity against a BillingStandIn server that is started fresh
 * for each test and closed after it. They press the on-screen keys through type, click the
 * activate or try-again buttons, then poll the screen text until the expected message shows. Two
 * tests check that a code is refused, one typed and one stored from an earlier run and rechecked
 * at start; one checks that a short code is stopped before any call. Another closes the server so
 * the call fails, reopens it on the same port and retries. Each test also checks which billing
 * endpoints were called.
 */
package com.elrenix.tvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import app.activation.StalkerLivenessProbe;
import app.channel.AuthRepository;
import app.channel.AuthResult;
import app.playback2.ActivationManager;
import app.playback2.SessionStore;
import app.playback2.SessionTokenStore;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;
import java.net.URI;
import java.util.ArrayList;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.BillingStandIn;
import standin.PortalStandIn;

/** A2 and A3: activating with a code against the billing stand-in, which refuses every code, or with the server out of reach. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "xlarge-land-tvdpi")
public class ActivationTest {
    private BillingStandIn billing;

    @Before
    public void startBilling() throws Exception {
        // newProcess runs first, then the billing URL is set to this test's server.
        TestSetup.newProcess();
        // Created with port 0; the test that needs the real port reads it back from baseUrl.
        billing = new BillingStandIn(0);
        TestSetup.pointBillingAt(billing.baseUrl());
    }

    @After
    public void stopBilling() {
        billing.close();
    }

    @Test
    public void typedCodeIsRefusedWithTheReasonOnScreen() throws Exception {
        ActivationActivity screen = Robolectric.buildActivity(ActivationActivity.class).setup().visible().get();
        // Twelve characters fill the code; the display groups them in fours with dashes.
        type(screen, "AB12CD34EF56");
        assertEquals("AB12-CD34-EF56", ((TextView) screen.findViewById(R.id.activation_code_display)).getText().toString());
        screen.findViewById(R.id.activate_button).performClick();

        String reason = screen.getString(R.string.activation_error_invalid);
        // Polls for up to 15 seconds, because the reason shows only after the billing reply.
        ScreenText.waitFor(() -> ScreenText.of(screen).contains(reason), 15_000);
        assertTrue(billing.calls.contains("/api/v1/activate.php"));
        // A refused code must not leave the app marked activated.
        assertFalse(new ActivationManager(screen).isActivated());
    }

    @Test
    public void shortCodeIsRejectedBeforeAnyCall() {
        ActivationActivity screen = Robolectric.buildActivity(ActivationActivity.class).setup().visible().get();
        type(screen, "AB12C");
        // Five keys and one backspace leave four characters, shown as AB12 with the other groups
        // as underscores.
        screen.findViewById(R.id.backspace_button).performClick();
        assertEquals("AB12-____-____", ((TextView) screen.findViewById(R.id.activation_code_display)).getText().toString());
        screen.findViewById(R.id.activate_button).performClick();
        // Runs queued main-thread work so the status is set; no wait is needed because no call
        // goes out.
        ShadowLooper.idleMainLooper();

        TextView status = screen.findViewById(R.id.activation_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(screen.getString(R.string.activation_code_too_short), status.getText().toString());
        // The length check stops the code before the activate endpoint.
        assertFalse(billing.calls.contains("/api/v1/activate.php"));
    }

    @Test
    public void unreachableServerOffersTryAgainWhichSubmitsTheCodeOnceItIsBack() throws Exception {
        // The port is read before closing, so the server can come back where the billing URL still
        // points.
        int port = URI.create(billing.baseUrl()).getPort();
        billing.close();
        ActivationActivity screen = Robolectric.buildActivity(ActivationActivity.class).setup().visible().get();
        type(screen, "AB12CD34EF56");
        screen.findViewById(R.id.activate_button).performClick();
        String title = screen.getString(R.string.activation_cant_connect_title);
        ScreenText.waitFor(() -> ScreenText.of(screen).contains(title), 15_000);

        // Reopened on the same port before Try again, so the retried call reaches it and gets the
        // usual refusal.
        billing = new BillingStandIn(port);
        ArrayList<View> found = new ArrayList<>();
        // Try again is found by its text among the latest dialog's views, and the first match is
        // clicked.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, screen.getString(R.string.activation_try_again), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        String reason = screen.getString(R.string.activation_error_invalid);
        ScreenText.waitFor(() -> ScreenText.of(screen).contains(reason), 15_000);
        assertTrue(billing.calls.contains("/api/v1/activate.php"));
    }

    @Test
    public void storedActivationIsRecheckedAndRefusedBackToCodeEntry() throws Exception {
        try (PortalStandIn portal = new PortalStandIn(0)) {
            ActivationManager stored = new ActivationManager(RuntimeEnvironment.getApplication());
            // commit writes the stored activation synchronously before the test goes on.
            stored.prefs.edit()
                    .putString("activation_code", "AB12CD34EF56")
                    .putBoolean("is_activated", true)
                    .putString("mac_address", "00:1A:79:00:00:01")
                    .putString("portal_url", portal.baseUrl())
                    .putString("activated_billing_url", billing.baseUrl())
                    .commit();
            // The lease of the run before: the cold start beats with it first.
            new SessionTokenStore(RuntimeEnvironment.getApplication()).saveToken("lease-token", 90);

            // In this new process the portal client is set up from the start: a portal session, then
            // the liveness check that follows an accepted heartbeat, as the heartbeat path calls it.
            ActivityController<ActivationActivity> start = Robolectric.buildActivity(ActivationActivity.class);
            SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());
            // runBlocking on the IO dispatcher drives the suspend calls from Java; the portal
            // handshake must succeed before the probe runs.
            assertEquals(AuthResult.Ok, BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> new AuthRepository(session).reHandshake(c)));
            // start.get() gives the activity instance before setup, for the probe to use.
            assertTrue(BuildersKt.<Boolean>runBlocking(Dispatchers.getIO(), (scope, c) -> new StalkerLivenessProbe(start.get()).invoke(c)));
            // A request reaching itv/get_genres shows the probe went to the portal.
            assertTrue(portal.calls.contains("itv/get_genres"));

            ActivationActivity screen = start.setup().visible().get();
            String reason = screen.getString(R.string.activation_error_invalid);
            // Polls for up to 20 seconds here, as the start both sends a heartbeat and activates
            // again before the refusal shows.
            ScreenText.waitFor(() -> ScreenText.of(screen).contains(reason), 20_000);

            assertTrue(billing.calls.contains("/api/v1/heartbeat.php"));
            assertTrue(billing.calls.contains("/api/v1/activate.php"));
            // A refused recheck clears the stored code and brings the keyboard back for new entry.
            assertNull(new ActivationManager(screen).getActivationCode());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.keyboard_container).getVisibility());
        }
    }

    /** Presses the on-screen keys, as the remote's OK button does. */
    static void type(ActivationActivity screen, String code) {
        for (char c : code.toCharArray()) {
            // Each character needs a view with id key_ plus its lowercase form, e.g. 'A' presses
            // key_a and '1' presses key_1.
            int id = screen.getResources().getIdentifier("key_" + Character.toLowerCase(c), "id", screen.getPackageName());
            screen.findViewById(id).performClick();
        }
    }
}
