/*
 * A connectivity callback that runs on every network arrival. It checks the sync store for pending
 * changes and, only if some exist, zeroes the stored retry count in its preferences and asks the
 * user data sync manager to sync.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;
import android.net.ConnectivityManager;
import android.net.Network;

import com.elrenix.tvplayer.ShowBoxApplication;

import app.log.AppLog;

import app.data.UserDataSyncManager;


/** Resets the retry counter and requests a sync when the network comes back with changes pending. */
public final class NetworkSyncCallback extends ConnectivityManager.NetworkCallback {
    public final ShowBoxApplication application;

    public NetworkSyncCallback(ShowBoxApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        AppLog.INSTANCE.log("ShowBoxApplication: Network available, checking pending sync");
        // When nothing is pending, a network arrival only writes the log line, and neither the
        // counter nor a sync request is touched.
        if (application.getUserDataSyncManager().syncStore.hasPending()) {
            UserDataSyncManager userDataSyncManager = application.getUserDataSyncManager();
            // apply() updates the in-memory preferences at once and writes to disk later, so
            // requestSync, called next, already reads "retry_count" as 0.
            userDataSyncManager.syncStore.prefs.edit().putInt("retry_count", 0).apply();
            userDataSyncManager.requestSync();
        }
    }
}
