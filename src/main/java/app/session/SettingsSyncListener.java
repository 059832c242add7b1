/*
 * Sends one changed setting to sync. The key and value are wrapped in a one-entry map and passed
 * through SettingsSanitizer.stripLocalFields, and whatever survives is recorded as a "settings"
 * set change.
 */
package app.session;

import a4.d0_2;

import android.util.Log;

import com.elrenix.tvplayer.ShowBoxApplication;
import com.elrenix.tvplayer.data.models.SyncChange;

import java.util.LinkedHashMap;
import java.util.Map;

import app.data.UserDataSyncManager;
import app.playback2.SettingsPreferences;
import app.playback2.SettingsSanitizer;

import kotlin.Pair;

public final class SettingsSyncListener implements SettingsPreferences.SettingChangeListener {
    public final ShowBoxApplication application;

    public SettingsSyncListener(ShowBoxApplication application) {
        this.application = application;
    }

    @Override
    public void onChanged(String str, Object obj) {
        UserDataSyncManager userDataSyncManager = application.getUserDataSyncManager();
        Map settings = d0_2.D(new Pair<>(str, obj));
        LinkedHashMap sanitize = SettingsSanitizer.stripLocalFields(settings);
        // A smaller result means keys were stripped; the warning lists them as the original keys
        // minus the kept ones, so a one-entry map that comes back empty logs that single key.
        if (sanitize.size() != settings.size()) {
            Log.w("ShowBoxSync", "settings_change_stripped keys=" + kotlin.collections.SetsKt.minus(settings.keySet(), sanitize.keySet()));
        }
        // A setting that was stripped entirely is logged but never recorded.
        if (sanitize.isEmpty()) {
            return;
        }
        userDataSyncManager.recordChange(new SyncChange("settings", "set", sanitize, System.currentTimeMillis()), false);
    }
}
