/*
 * Handles the broadcast carrying a PackageInstaller session result. Success and failures are only
 * logged. A pending result starts the confirmation activity from EXTRA_INTENT, or InstallFallback
 * when that intent is absent or the launch throws. No outcome is stored anywhere.
 */
package com.elrenix.tvplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import compat.IntentExtras;

import app.playback2.InstallFallback;

import app.log.AppLog;

import kotlin.jvm.internal.Intrinsics;

public final class InstallStatusReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // A missing status defaults to -1, the value of STATUS_PENDING_USER_ACTION, so it is
        // treated as pending.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -1);
        String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        AppLog.logger.info("InstallStatusReceiver: status=" + status + ", message=" + message);

        switch (status) {
            case PackageInstaller.STATUS_SUCCESS:
                AppLog.logger.info("Installation reported success");
                break;

            case PackageInstaller.STATUS_PENDING_USER_ACTION:
                Intent confirmIntent;
                // From API 33 the compat helper reads EXTRA_INTENT; earlier versions use the
                // untyped getParcelableExtra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    confirmIntent = (Intent) IntentExtras.getIntentExtra(intent);
                } else {
                    confirmIntent = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
                }

                if (confirmIntent != null) {
                    // A receiver's context is not an activity, so NEW_TASK is needed to start an
                    // activity from it.
                    confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(confirmIntent);
                    } catch (Exception e) {
                        AppLog.logger.error(e, "InstallStatusReceiver: startActivity blocked, trying fallback");
                        InstallFallback.launchApkInstall(context);
                    }
                } else {
                    AppLog.logger.warn("InstallStatusReceiver: EXTRA_INTENT was null, trying fallback");
                    InstallFallback.launchApkInstall(context);
                }
                break;

            // Every other status, including each failure code and aborts, is only logged; nothing
            // is retried.
            default:
                AppLog.logger.warn("Installation failed: status=" + status + ", message=" + message);
                break;
        }
    }
}
