package com.elrenix.tvplayer;

import app.channel.ChannelRepository;
import app.data.UserDataSyncManager;
import app.network.ApiClient;
import app.network.HeartbeatScheduler;
import app.network.RecoveryController;
import app.network.SessionEnforcementNotifier;
import app.network.StalkerKeepAlive;
import app.network.StalkerSessionHealer;
import app.playback2.ActivationManager;
import app.playback2.ClearDataRepository;
import android.content.Intent;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.elrenix.tvplayer.ui.auth.LoginActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import standin.WeatherStandIn;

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

    /**
     * The app's start with an activation stored: the auto-login screen gets a session from the
     * portal; returns the intent it sends to home.
     */
    public static Intent homeIntentFromLogin() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ScreenText.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 20_000);
        return Shadows.shadowOf(login).getNextStartedActivity();
    }

    private static WeatherStandIn weather;

    /**
     * The weather replacement, one for the whole run: the app builds its weather, geocoding and
     * IP-location clients once, with the base URLs set at that moment.
     */
    public static synchronized WeatherStandIn weather() throws java.io.IOException {
        if (weather == null) {
            weather = new WeatherStandIn(0);
            for (String property : WeatherStandIn.PROPERTIES) {
                System.setProperty(property, weather.baseUrl());
            }
        }
        return weather;
    }

    private static ShowBoxApplication earlier;

    /**
     * As in a new process: no heartbeat, keep-alive or user-data sync of an earlier test running, no
     * portal client built yet, no channels cached, no screen of an earlier test in front, no bounce
     * latched or kick parked and no heal history.
     */
    public static void newProcess() {
        ShowBoxApplication app = (ShowBoxApplication) RuntimeEnvironment.getApplication();
        try {
            weather();   // before any screen builds the weather clients, whichever test runs first
            // No work of an earlier test's process runs on: a keep-alive round would build the
            // portal client again with that test's portal, and its sync would push that test's
            // changes to this test's billing server.
            HeartbeatScheduler.INSTANCE.stopHeartbeat("new_process");
            stop(StalkerKeepAlive.scope);
            if (earlier != null && earlier != app) {
                for (CoroutineScope scope : syncScopes(earlier)) {
                    stop(scope);
                }
            }
            earlier = app;
        } catch (java.io.IOException | InterruptedException | ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ApiClient.INSTANCE.reset();
        // Robolectric starts this test's Application before any @Before; a portal client that an
        // earlier test's process set up is one this process lacks.
        if (ApiClient.tokenProvider != app.getSessionManager()) {
            ApiClient.tokenProvider = null;
            ApiClient.portalConfig = null;
        }
        ChannelRepository.Companion.clear();
        RecoveryController.foregroundActivity = null;
        RecoveryController.latched.set(false);
        RecoveryController.launchDeferred.set(false);
        SessionEnforcementNotifier.pendingKick.set(null);
        // A test may have put the process in front; a new process starts behind its first screen.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        if (process.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            process.setCurrentState(Lifecycle.State.CREATED);
        }
        try {
            for (String name : new String[] {"lastSuccessMillis", "lastAttemptMillis", "failureCount", "attemptsInWindow"}) {
                java.lang.reflect.Field field = StalkerSessionHealer.class.getDeclaredField(name);
                field.setAccessible(true);
                Object counter = field.get(null);
                if (counter instanceof java.util.concurrent.atomic.AtomicLong) {
                    ((java.util.concurrent.atomic.AtomicLong) counter).set(0);
                } else {
                    ((java.util.concurrent.atomic.AtomicInteger) counter).set(0);
                }
            }
            // The shared view-model factory keeps the first Application it was given; a new process has none.
            java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether no user-data sync work (a push or pull, or one waiting for its time) is left in this test's app. */
    public static boolean syncIdle() throws ReflectiveOperationException {
        for (CoroutineScope scope : syncScopes((ShowBoxApplication) RuntimeEnvironment.getApplication())) {
            for (Job job : SequencesKt.asIterable(JobKt.getJob(scope.getCoroutineContext()).getChildren())) {
                if (job.isActive()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The coroutine scopes of {@code app}'s user-data sync: debounced, throttled and retried pushes, pulls. */
    private static java.util.List<CoroutineScope> syncScopes(ShowBoxApplication app) throws ReflectiveOperationException {
        java.util.List<CoroutineScope> scopes = new java.util.ArrayList<>();
        for (Class<?> type : new Class<?>[] {UserDataSyncManager.class, ClearDataRepository.class}) {
            java.lang.reflect.Field scope = type.getDeclaredField("scope");
            scope.setAccessible(true);
            scopes.add((CoroutineScope) scope.get(app.getUserDataSyncManager()));
        }
        return scopes;
    }

    /** Cancels the coroutines running in {@code scope} and waits for them to end. */
    private static void stop(CoroutineScope scope) throws InterruptedException {
        for (Job job : SequencesKt.asIterable(JobKt.getJob(scope.getCoroutineContext()).getChildren())) {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> JobKt.cancelAndJoin(job, c));
        }
    }
}
