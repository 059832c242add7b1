/*
 * Decides how a forced update proceeds with respect to the permission to install unknown apps; the
 * AppUpdateInfo argument is not used. It acts only while the stored helper and timestamp are still
 * the activity's active session and no permission request is pending. The first time through, it
 * opens the system settings screen for this package through the activity's launcher and records
 * the pending request. If that screen cannot be resolved, or launching throws, it marks the
 * permission as requested and starts the download at once. Once the permission is marked as
 * requested, it only shows a status message on an active helper.
 */
package com.elrenix.tvplayer.ui.home;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.net.Uri;

import app.activation.ForceUpdateHelper;

import com.elrenix.tvplayer.data.models.AppUpdateInfo;

import app.log.AppLog;


public final class InstallPermissionCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final HomeActivity activity;
    public final ForceUpdateHelper dialog;
    public final long timestamp;


    /**
     * The helper and timestamp together identify one update session. They are checked later by
     * isActiveSession and stored in the pending record.
     */
    public InstallPermissionCallback(HomeActivity homeActivity, ForceUpdateHelper forceUpdateHelper, long j) {
        super(1);
        this.activity = homeActivity;
        this.dialog = forceUpdateHelper;
        this.timestamp = j;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((AppUpdateInfo) obj, "<anonymous parameter 0>");
        int i = HomeActivity.INDEX_ZERO;
        HomeActivity homeActivity = this.activity;
        ForceUpdateHelper forceUpdateHelper = this.dialog;
        long j = this.timestamp;
        // A stale session, or a request already waiting for the settings screen, makes this call
        // do nothing.
        if (homeActivity.isActiveSession(forceUpdateHelper, j) && homeActivity.pendingInstallPermission == null) {
            if (homeActivity.installPermissionRequested) {
                forceUpdateHelper.getClass();
                if (forceUpdateHelper.active) {
                    forceUpdateHelper.showStatus("This device does not allow enabling the install permission from here.", true);
                }
            } else {
                try {
                    Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + homeActivity.getPackageName()));
                    if (intent.resolveActivity(homeActivity.getPackageManager()) != null) {
                        // The request is recorded before launching, so a second call made while
                        // the settings screen is open is ignored by the check above.
                        homeActivity.pendingInstallPermission = new HomeActivity.PendingInstallPermission(forceUpdateHelper, j);
                        homeActivity.installPermissionLauncher.launch(intent);
                    } else {
                        AppLog.logSink.debug("ACTION_MANAGE_UNKNOWN_APP_SOURCES not available on this device");
                        // Once marked as requested, later calls skip the settings screen and only
                        // show the status message.
                        homeActivity.installPermissionRequested = true;
                        forceUpdateHelper.startDownload();
                    }
                } catch (Exception e) {
                    // Clears the pending record in case the failure happened after it was set, so
                    // later calls are not blocked.
                    homeActivity.pendingInstallPermission = null;
                    AppLog.logSink.fail(e, "Failed to launch install permission settings");
                    homeActivity.installPermissionRequested = true;
                    forceUpdateHelper.startDownload();
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
