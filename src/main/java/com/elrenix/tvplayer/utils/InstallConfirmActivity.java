/*
 * Receives the status intent of a PackageInstaller session and records the outcome for that
 * install attempt in a shared, bounded map. For a pending status it launches the system
 * confirmation screen carried in EXTRA_INTENT. When that intent is missing or cannot be started,
 * it calls InstallFallback instead. Each path ends in finish, so the activity never stays on
 * screen. The attempt key pairs a session id with a nonce from custom extras; without both,
 * outcomes are only logged as unattributed. reportOutcome updates CarouselMath.recent while
 * holding CarouselMath.lock.
 */
package com.elrenix.tvplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import compat.IntentExtras;

import app.playback2.InstallAttemptId;
import app.playback2.InstallFallback;

import app.log.AppLog;

public final class InstallConfirmActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A null intent is only logged, and the activity closes before any status is read or
        // reported.
        if (intent == null) {
            Log.w("ShowBoxInstall",
                    "trampoline_onCreate_entry intent=null");
            AppLog.logger.info("InstallConfirmActivity: null intent");
            finish();

            return;
        }

        // A missing status defaults to -1, which equals
        // PackageInstaller.STATUS_PENDING_USER_ACTION, so it takes the confirmation branch.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -1);
        String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        // The custom session-id extra wins; without it EXTRA_SESSION_ID is used, and -1 when
        // neither is present.
        int sessionId = intent.getIntExtra("com.elrenix.tvplayer.SB_SESSION_ID",
                intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1));
        String nonce = intent.getStringExtra("com.elrenix.tvplayer.SB_NONCE");
        // A negative session id or a missing nonce leaves attempt null; for example, sessionId 12
        // with no nonce records nothing in the map.
        InstallAttemptId attempt = (sessionId >= 0 && nonce != null)
                ? new InstallAttemptId(sessionId, nonce)
                : null;

        Log.w("ShowBoxInstall",
                "trampoline_onCreate_entry status=" + status
                        + " sessionId=" + sessionId
                        + " nonce=" + nonce
                        + " msg=" + message);
        AppLog.logger.info("InstallConfirmActivity: status=" + status + ", message=" + message);

        switch (status) {
            case PackageInstaller.STATUS_SUCCESS:
                reportOutcome(attempt, DownloadSegments.Outcome.SUCCESS, status);
                AppLog.logger.info("InstallConfirmActivity: installation success");
                break;

            // All these failure codes map to FAILED; STATUS_FAILURE_ABORTED is kept apart below as
            // ABORTED.
            case PackageInstaller.STATUS_FAILURE:
            case PackageInstaller.STATUS_FAILURE_BLOCKED:
            case PackageInstaller.STATUS_FAILURE_INVALID:
            case PackageInstaller.STATUS_FAILURE_CONFLICT:
            case PackageInstaller.STATUS_FAILURE_STORAGE:
            case PackageInstaller.STATUS_FAILURE_INCOMPATIBLE:
                reportOutcome(attempt, DownloadSegments.Outcome.FAILED, status);
                AppLog.logger.warn("InstallConfirmActivity: installation failed - status=" + status + ", message=" + message);
                break;

            case PackageInstaller.STATUS_FAILURE_ABORTED:
                reportOutcome(attempt, DownloadSegments.Outcome.ABORTED, status);
                AppLog.logger.warn("InstallConfirmActivity: installation aborted by user - status=" + status + ", message=" + message);
                break;

            // PENDING_USER_ACTION is reported before the launch, and a later terminal result for
            // the same attempt may replace it.
            case -1:
                reportOutcome(attempt, DownloadSegments.Outcome.PENDING_USER_ACTION, status);
                Intent confirmIntent;
                // From API 33 EXTRA_INTENT is read through the compat helper; older versions use
                // the untyped getParcelableExtra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    confirmIntent = (Intent) IntentExtras.getIntentExtra(intent);
                } else {
                    confirmIntent = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
                }

                if (confirmIntent != null) {
                    try {
                        // The confirmation screen starts in a new task, and this activity finishes
                        // right after the switch whatever the launch result.
                        confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Log.w("ShowBoxInstall",
                                "trampoline_startActivity_about_to_fire sessionId=" + sessionId);
                        startActivity(confirmIntent);
                        Log.w("ShowBoxInstall",
                                "trampoline_startActivity_returned sessionId=" + sessionId
                                        + " launch=ok");
                        AppLog.logger.info("InstallConfirmActivity: launched system install confirmation");
                    } catch (Exception e) {
                        Log.e("ShowBoxInstall",
                                "trampoline_startActivity_threw sessionId=" + sessionId
                                        + " cls=" + e.getClass().getSimpleName()
                                        + " msg=" + e.getMessage(),
                                e);
                        AppLog.logger.error(e, "InstallConfirmActivity: failed to launch confirm dialog, trying fallback");
                        boolean fbOk = InstallFallback.launchApkInstall(this);
                        Log.w("ShowBoxInstall",
                                "trampoline_fallback launched=" + fbOk
                                        + " sessionId=" + sessionId);
                    }
                } else {
                    Log.e("ShowBoxInstall",
                            "trampoline_extra_intent_null sessionId=" + sessionId
                                    + " status=" + status);
                    AppLog.logger.warn("InstallConfirmActivity: EXTRA_INTENT was null, trying fallback");
                    boolean fbOk = InstallFallback.launchApkInstall(this);
                    Log.w("ShowBoxInstall",
                            "trampoline_fallback launched=" + fbOk
                                    + " sessionId=" + sessionId);
                }
                break;

            default:
                // Any unrecognised status counts as a failure.
                reportOutcome(attempt, DownloadSegments.Outcome.FAILED, status);
                AppLog.logger.warn("InstallConfirmActivity: unknown status=" + status + ", message=" + message);
                break;
        }

        finish();
    }

    /**
     * Records the outcome of an install attempt in the shared, bounded map
     * under its lock. A pending result never replaces a terminal one.
     */
    public static void reportOutcome(InstallAttemptId attempt,
                                     DownloadSegments.Outcome o,
                                     int status) {
        // Without an attempt key nothing is stored; only a log line with the outcome label is
        // written.
        if (attempt == null) {
            Log.w("ShowBoxInstall",
                    "trampoline_unattributed status=" + status
                            + " outcome=" + o.label);
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (CarouselMath.lock) {
            CarouselMath.Entry existing = CarouselMath.recent.get(attempt);
            // The update is skipped only when a pending result would replace a terminal one. For
            // example, if SUCCESS is stored and PENDING_USER_ACTION arrives, SUCCESS stays.
            // Terminal outcomes always replace whatever is stored.
            boolean skip = o == DownloadSegments.Outcome.PENDING_USER_ACTION
                    && existing != null
                    && existing.outcome != DownloadSegments.Outcome.PENDING_USER_ACTION;
            if (!skip) {
                // Removing before putting makes the attempt a fresh insertion instead of an
                // in-place update of its existing key.
                CarouselMath.recent.remove(attempt);

                CarouselMath.recent.put(attempt,
                        new CarouselMath.Entry(o, now));
                // Caps the map at 8 entries by removing the first key the key-set iterator yields,
                // one per pass; for example, a ninth entry causes one removal.
                while (CarouselMath.recent.size() > 8) {
                    java.util.Set<InstallAttemptId> keys =
                            CarouselMath.recent.keySet();
                    java.util.Iterator<InstallAttemptId> it = keys.iterator();
                    if (!it.hasNext()) break;
                    InstallAttemptId eldest = it.next();
                    CarouselMath.recent.remove(eldest);
                }
            }
        }
        // This log line is written outside the lock and even when the update was skipped.
        Log.w("ShowBoxInstall",
                "trampoline_terminal sessionId=" + attempt.sessionId
                        + " nonce=" + attempt.nonce
                        + " status=" + status
                        + " outcome=" + o.label);
    }
}
