/*
 * Runs after the app itself has been updated. It deletes update download leftovers from the app's
 * external downloads folder, clears the stored update info through ActivationManager, and restarts
 * the app in a fresh task. These steps run in that order, and a failed delete or a failed clear
 * does not stop the relaunch.
 */
package com.elrenix.tvplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.i0_2;

import app.playback2.ActivationManager;
import app.playback2.TempSegmentFilter;

import app.log.AppLog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateCompleteReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Only ACTION_MY_PACKAGE_REPLACED, which the system sends to this package after it is
        // replaced, triggers any work.
        if (Intrinsics.areEqual(intent.getAction(), Intent.ACTION_MY_PACKAGE_REPLACED)) {
            Log.w("ShowBoxInstall",
                    "MY_PACKAGE_REPLACED received \u2014 cleaning up and clearing update flag");
            AppLog.logger.debug("App updated via MY_PACKAGE_REPLACED \u2014 cleaning up and relaunching");

            OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            OkHttpClient okhttpClient = okhttpClientBuilder.build();
            Handler mainHandler = new Handler(Looper.getMainLooper());

            // getExternalFilesDir can return null when shared storage is unavailable; then file
            // cleanup is skipped, but the update info is still cleared.
            File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (downloadDir != null) {
                File finalFile = new File(downloadDir, "showbox_update.apk");
                // The finished apk and its partial .part file are deleted separately, and a failed
                // delete is only logged.
                if (finalFile.exists()) {
                    boolean d = finalFile.delete();
                    Log.w("ShowBoxUpdate", "cleanup apk=" + d);
                }
                File partFile = new File(downloadDir, "showbox_update.apk.part");
                if (partFile.exists()) {
                    boolean d = partFile.delete();
                    Log.w("ShowBoxUpdate", "cleanup part=" + d);
                }
                // listFiles returns null when the folder cannot be listed; otherwise each file
                // TempSegmentFilter accepts is deleted.
                File[] tempSegments = downloadDir.listFiles(new TempSegmentFilter());
                if (tempSegments != null) {
                    for (File f : tempSegments) {
                        boolean d = f.delete();
                        Log.w("ShowBoxUpdate", "cleanup legacy=" + f.getName() + " ok=" + d);
                    }
                }
            }
            Log.w("ShowBoxInstall", "cleanup completed");

            // An exception while clearing update info is logged, and the relaunch below still
            // runs.
            try {
                ActivationManager am = new ActivationManager(context);
                am.clearUpdateInfo();
                Log.w("ShowBoxInstall", "update flag cleared post-install");
            } catch (Exception e) {
                i0_2.g("clearUpdateInfo failed: ", e.getMessage(), "ShowBoxInstall");
            }

            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            // A null launch intent, meaning no launcher activity, ends the work without
            // relaunching.
            if (launchIntent != null) {
                // NEW_TASK is required when starting from a receiver context, and CLEAR_TASK
                // removes the task's existing activities so the app opens fresh at its launcher
                // screen.
                int flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                launchIntent.addFlags(flags);
                context.startActivity(launchIntent);
            }
        }
    }
}
