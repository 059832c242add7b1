/*
 * Sends the request first, then looks for a 401 on any action other than the login steps and
 * starts recovery without changing the response. The action name comes from the query string or,
 * failing that, from a form body. Which recovery path runs depends on state shared through
 * RecoveryController and StalkerSessionHealer: whether an activation flow is pending, whether a
 * heal is running or allowed, which activity is current, and a one-shot latch.
 */
package app.network;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.containers.ArrayUtils;
import app.log.AppLog;

/**
 * Observer-only interceptor that reacts to 401 responses.
 * <p>The response is always passed through unchanged.</p>
 */
public final class RecoveryInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Requests carrying the X-Probe-Bypass header skip every check and are returned as they
        // are.
        if (request.header("X-Probe-Bypass") == null) {
            String action = request.url().queryParameter("action");
            if (action == null) {
                // Form posts carry the action in the body
                RequestBody requestBody = request.body();
                FormBody formBody;
                // Only a FormBody is searched. Any other body type, or no body, leaves action
                // null, and it then logs as "null".
                if (requestBody instanceof FormBody) {
                    formBody = (FormBody) requestBody;
                } else {
                    formBody = null;
                }
                if (formBody != null) {
                    int size = formBody.size();
                    for (int i = 0; i < size; i++) {
                        // The first field named action wins.
                        if (Intrinsics.areEqual(formBody.name(i), "action")) {
                            action = formBody.value(i);
                            break;
                        }
                    }
                }
            }
            // A 401 on handshake or do_auth is passed through without recovery, since those
            // requests are the login steps themselves.
            boolean authAction = Intrinsics.areEqual(action, "handshake") || Intrinsics.areEqual(action, "do_auth");
            if (response.code() == 401 && !authAction) {
                final AtomicInteger holdSuppressed = RecoveryController.pendingCount;
                // A positive count means an activation flow is running, so this 401 is only
                // logged.
                if (holdSuppressed.get() > 0) {
                    AppLog.INSTANCE.info("ApiClient: 401 on action=" + action + " while suppressed — activation flow owns it");
                } else {
                    AtomicBoolean healing = StalkerSessionHealer.healing;
                    // Full re-authentication runs only when no heal is in progress and healing
                    // isn't allowed. Otherwise the 401 goes to the silent-heal branch below.
                    if (!healing.get() && !StalkerSessionHealer.isHealAllowed()) {
                        AppLog.LogSink log = AppLog.INSTANCE;
                        log.warn("ApiClient: Token expired (401) on action=" + action + " — triggering re-authentication");
                        // The count is read again because it may have risen since the first check.
                        if (holdSuppressed.get() > 0) {
                            log.info("TokenExpiryNotifier: Suppressed during activation flow, ignoring 401");
                        } else {
                            Context appContext = RecoveryController.appContext;
                            AtomicBoolean tokenExpiryLatch = RecoveryController.latched;
                            if (appContext == null) {
                                log.error("TokenExpiryNotifier: Not initialized, cannot redirect");
                            } else if (!tokenExpiryLatch.compareAndSet(false, true)) {
                                Log.w("AppRecovery", "recovery_suppressed_already_pending");
                            } else {
                                Log.w("AppRecovery", "latch_set action=" + action);
                                // Dropping the cached client makes the next getService build a
                                // fresh one with a new cookie jar.
                                ApiClient.INSTANCE.reset();
                                RecoveryController.mainHandler.post(RecoveryController.graceTask);
                            }
                        }
                    } else if (RecoveryController.HOST_ACTIVITIES.contains(RecoveryController.currentActivityName())) {
                        Log.w("AppRecovery", "real_401_playback_deferred action=" + action);
                    } else {
                        Log.w("AppRecovery", "real_401_silent_heal action=" + action);
                        // No heal is started while one is already running. A missing action is
                        // tagged "unknown" in the reason.
                        if (!healing.get()) {
                            StalkerSessionHealer.triggerAsync("real_401:".concat(action == null ? "unknown" : action));
                        }
                    }
                }
            }
        }
        return response;
    }
}
