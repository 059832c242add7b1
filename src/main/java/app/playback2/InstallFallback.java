/*
 * Checks a downloaded update APK in the app's external downloads directory, then opens it with an
 * ACTION_VIEW package-archive intent. launchApkInstall checks the directory, file size and
 * SHA-256, wraps the file in a FileProvider URI, and pins the intent to the resolved activity when
 * one exists. matchesExpectedSha256 reads the expected hash from ActivationManager's stored update
 * info. Exceptions are caught, logged and returned as false.
 */
package app.playback2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.log.AppLog;

import com.elrenix.tvplayer.data.models.AppUpdateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** Launches the downloaded update APK through an {@code ACTION_VIEW} intent. */
public final class InstallFallback {

    /**
     * Hands the downloaded update APK to the system package handling.
     *
     * <p>Returns {@code true} once the install intent was started.
     */
    public static boolean launchApkInstall(Context context) {
        try {
            // A null directory means external storage is unavailable, and the install is
            // abandoned.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                Log.e("TvAppInstall", "fallback_abort reason=null_downloads_dir");
                AppLog.LogSink logSink = AppLog.sink;
                logSink.warn("InstallFallback: external files dir is null (storage unavailable)");
                return false;
            }
            File file = new File(dir, "showbox_update.apk");
            // A missing file reports length 0, so a missing APK and an empty one are both rejected
            // here.
            if (!file.exists() || file.length() <= 0) {
                Log.e("TvAppInstall", "fallback_abort reason=apk_missing_or_empty bytes=" + file.length());
                AppLog.LogSink logSink2 = AppLog.sink;
                logSink2.warn("InstallFallback: APK file not found or empty at " + file.getAbsolutePath());
                return false;
            }
            // The file is checked against the sha256 saved with the update info before any URI for
            // it is created.
            if (!matchesExpectedSha256(context, file)) {
                Log.e("TvAppInstall", "fallback_abort reason=sha256_mismatch bytes=" + file.length());
                AppLog.sink.warn("InstallFallback: APK checksum does not match update info");
                return false;
            }
            Uri uri = null;
            try {
                // The authority is the package name plus .fileprovider. If the provider's
                // configuration does not cover the APK's path, getUriForFile throws
                // IllegalArgumentException and the install is abandoned.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e2) {
                Log.e("TvAppInstall",
                        "fallback_abort reason=fileprovider_rejected msg=" + e2.getMessage());
                AppLog.LogSink logSink3 = AppLog.sink;
                logSink3.error(e2, "InstallFallback: FileProvider cannot serve APK path");
                return false;
            }
            Intent actionView = new Intent("android.intent.action.VIEW");
            actionView.setDataAndType(uri, "application/vnd.android.package-archive");
            actionView.addFlags(1);
            actionView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Resolving first lets the intent be pinned to one concrete activity. When nothing
            // resolves, the implicit intent is still started.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(actionView,
                    PackageManager.MATCH_DEFAULT_ONLY);
            ActivityInfo activityInfo = resolveInfo != null ? resolveInfo.activityInfo : null;
            if (activityInfo != null) {
                String packageName = activityInfo.packageName;
                actionView.setClassName(packageName, activityInfo.name);
                AppLog.LogSink logSink4 = AppLog.sink;
                logSink4.debug(
                        "InstallFallback: resolved to " + packageName + "/" + activityInfo.name);
            } else {
                AppLog.sink.debug("InstallFallback: no explicit component resolved, using implicit intent");
            }
            // If startActivity throws, for example ActivityNotFoundException when no handler
            // exists, the outer catch logs it and returns false.
            context.startActivity(actionView);
            Log.w("TvAppInstall", "fallback_launched apk=" + file.length());
            AppLog.LogSink logSink5 = AppLog.sink;
            logSink5.debug("InstallFallback: launched ACTION_VIEW install for " + file.getName());
            return true;
        } catch (Exception e3) {
            Log.e("TvAppInstall",
                    "fallback_abort reason=start_activity_threw cls=" + e3.getClass().getSimpleName()
                            + " msg=" + e3.getMessage(), e3);
            AppLog.LogSink logSink6 = AppLog.sink;
            logSink6.error(e3, "InstallFallback: ACTION_VIEW install failed");
            return false;
        }
    }

    private static boolean matchesExpectedSha256(Context context, File file) throws Exception {
        // Builds a fresh ActivationManager to read the stored update info. If secure storage
        // cannot be opened, its SecurityException reaches launchApkInstall's catch and yields
        // false.
        AppUpdateInfo info = new ActivationManager(context).getUpdateInfo();
        String expected = info != null ? info.getSha256() : null;
        if (expected == null || expected.trim().isEmpty()) {
            return true;
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Reads in 8 KB chunks, so the APK is never fully loaded into memory.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking with 0xff turns signed bytes into 0 to 255, so byte -1 becomes ff; each byte
            // gives exactly two lowercase hex digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        // The stored hash is trimmed and compared ignoring case, so an uppercase stored digest
        // still matches.
        return hex.toString().equalsIgnoreCase(expected.trim());
    }
}
