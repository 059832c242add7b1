/*
 * Keeps activation credentials, portal selection, a cast-name index and app update metadata in one
 * encrypted SharedPreferences file, and moves older plain-text values into it. Credential writes
 * go through PlaybackSessionGuard as a pair of callables: one builds a session key, and one of the
 * inner action classes performs the write. Reads go straight to prefs. Update info is stored as
 * flat keys and rebuilt into AppUpdateInfo by getUpdateInfo. Saving or clearing update info, and
 * clearing activation, each bump the static counter, so collectors of counterFlow see a new value
 * after those writes.
 */
package app.playback2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import kotlin.jvm.internal.Lambda;
import kotlin.collections.EmptyList;
import app.collectionutils.ListUtils;
import app.containers.MapUtils;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import app.function.NullaryFunction;
import app.log.AppLog;
import app.portal.PortalMode;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;
import app.session.SessionKeys;
import app.text.StringPrefix;
import app.text.StringUtils;
import kotlin.Unit;

import com.google.gson.Gson;
import com.elrenix.tvplayer.data.models.AppUpdateInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores activation data and activation-linked server settings securely.
 *
 * Uses EncryptedPrefs + MasterKeyConfig for encrypted storage.
 */
public final class ActivationManager {

    /**
     * Encrypted store read and written by every getter and action below. All keys live in this
     * file except the legacy and service-availability files reached through context.
     */
    public final SharedPreferences prefs;
    /**
     * Kept to reach the plain legacy preference files and to pass to PlaybackSessionGuard.
     */
    public final Context context;

    /**
     * Process-wide change counter shared by all instances. It starts at 0, and in this class only
     * ActivationCounter.increment changes it.
     */
    public static final MutableStateFlow<Long> counter = StateFlowKt.MutableStateFlow(0L);

    /**
     * Read-only view of counter for observers. Each increment produces a new number, so collectors
     * are notified even though a StateFlow skips equal values.
     */
    public static final StateFlow<Long> counterFlow = FlowKt.asStateFlow(counter);

    public ActivationManager(Context context) {
        this.context = context;
        // The master key uses AES-256-GCM. Key names are encrypted with AES-256-SIV, which is
        // deterministic so lookups by name still work, and values are encrypted with AES-256-GCM.
        MasterKey.Builder builder = new MasterKey.Builder(context);
        builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
        try {
            this.prefs = EncryptedSharedPreferences.create(context, "activation_prefs_secure", builder.build(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e2) {
            // Creation failures are logged and rethrown as SecurityException, so the constructor
            // never returns an instance without storage; InstallFallback's outer catch turns this
            // into false.
            AppLog.sink.error(e2, "Failed to create encrypted preferences");
            throw new SecurityException("Unable to create secure storage for activation data", e2);
        }

        // One-time migration guarded by data_migrated: both branches set the flag, so this block
        // is skipped on every later construction.
        if (!this.prefs.getBoolean("data_migrated", false)) {
            SharedPreferences oldPrefs = context.getSharedPreferences("activation_prefs", 0);
            String existingCode = oldPrefs.getString("activation_code", null);
            // The other fields are copied, and the old file cleared, only when the old file holds
            // an activation code. Missing old values are copied as null (no entry) or false.
            if (existingCode != null) {
                AppLog.sink.info("Migrating activation data from old storage to encrypted storage");
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putString("activation_code", existingCode);
                editor.putString("mac_address", oldPrefs.getString("mac_address", null));
                editor.putString("portal_url", oldPrefs.getString("portal_url", null));
                editor.putString("full_name", oldPrefs.getString("full_name", null));
                editor.putString("end_date", oldPrefs.getString("end_date", null));
                editor.putBoolean("is_activated", oldPrefs.getBoolean("is_activated", false));
                editor.putBoolean("data_migrated", true);
                editor.apply();
                // The old file is cleared after the encrypted edit has been queued, removing the
                // plain-text copy.
                oldPrefs.edit().clear().apply();
                AppLog.sink.info("Migration complete, old unencrypted data cleared");
            } else {
                // With no old code only the flag is set, and the old file is left as it is.
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putBoolean("data_migrated", true);
                editor.apply();
            }
        }
    }

    /**
     * Nothing is written here. The write happens in SaveActivationAction.invoke, which is handed
     * to PlaybackSessionGuard.claimOrFallback together with a CredentialCheckTask that derives a
     * session key from the new code, MAC and portal URL.
     */
    public final void saveActivation(
            String activationCode,
            String macAddress,
            String portalUrl,
            String imageBaseUrl,
            String logoBaseUrl,
            String fullName,
            String endDate
    ) {
        PlaybackSessionGuard.claimOrFallback(context, new CredentialCheckTask(activationCode, macAddress, portalUrl),
                new SaveActivationAction(activationCode, macAddress, portalUrl, imageBaseUrl,
                        logoBaseUrl, fullName, endDate));
    }

    /**
     * Like saveActivation, except that SessionCheckAction builds the session key from the
     * currently stored code and activation state plus the new MAC and portal URL. The write leaves
     * activation_code and is_activated unchanged.
     */
    public final void updateCredentials(
            String macAddress,
            String portalUrl,
            String imageBaseUrl,
            String logoBaseUrl,
            String fullName,
            String endDate
    ) {
        PlaybackSessionGuard.claimOrFallback(context,
                (NullaryFunction) new SessionCheckAction(macAddress, portalUrl),
                new UpdateCredentialsAction(macAddress, portalUrl, imageBaseUrl, logoBaseUrl, fullName, endDate));
    }

    public final String getActivationCode() {
        return this.prefs.getString("activation_code", null);
    }

    public final String getMacAddress() {
        return this.prefs.getString("mac_address", null);
    }

    public final String getPortalUrl() {
        return this.prefs.getString("portal_url", null);
    }

    /**
     * Requires both the stored flag and a non-empty code: is_activated true with no code or an
     * empty code still returns false.
     */
    public final boolean isActivated() {
        if (this.prefs.getBoolean("is_activated", false)) {
            String code = getActivationCode();
            return code != null && code.length() != 0;
        }
        return false;
    }

    /**
     * Removal is deferred to ClearActivationAction, passed to PlaybackSessionGuard.enqueueAction;
     * nothing is removed before that action runs.
     */
    public final void clearActivation() {
        PlaybackSessionGuard.enqueueAction(context, new ClearActivationAction());
    }

    public final String getBillingUrl() {
        return this.prefs.getString("activated_billing_url", null);
    }

    /**
     * A missing value, or a name that is not an exact, case-sensitive PortalMode constant, falls
     * back to NORMAL; a stored "backup" therefore yields NORMAL.
     */
    public final PortalMode getPortalMode() {
        String mode = this.prefs.getString("active_portal_mode", null);
        if (mode == null) return PortalMode.NORMAL;
        try {
            return PortalMode.valueOf(mode);
        } catch (IllegalArgumentException e2) {
            return PortalMode.NORMAL;
        }
    }

    public final String getActivePortalUrl() {
        // Moves billing_server_url out of the plain settings_prefs file only while the encrypted
        // store lacks the key. The legacy value is copied and then removed only when it is
        // non-blank; a blank legacy value is left in place and rechecked on the next call.
        if (!this.prefs.contains("billing_server_url")) {
            String legacy = context.getSharedPreferences("settings_prefs", Context.MODE_PRIVATE)
                    .getString("billing_server_url", null);
            if (legacy != null && !StringUtils.isBlank(legacy)) {
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putString("billing_server_url", legacy);
                editor.apply();
                context.getSharedPreferences("settings_prefs", Context.MODE_PRIVATE)
                        .edit().remove("billing_server_url").apply();
                AppLog.sink.info("Billing URL migrated from plain to encrypted storage");
            }
        }
        // NORMAL reads normal_portal_url. BACKUP prefers backup_portal_url and falls back to
        // normal_portal_url when no backup is stored. Both end at the built-in default when
        // nothing is stored, and any other PortalMode constant reaches the throw.
        PortalMode mode = getPortalMode();
        switch (mode) {
            case NORMAL:
                String string = this.prefs.getString("normal_portal_url", "https://portal.example");
                return string != null ? string : "https://portal.example";
            case BACKUP:
                String backupUrl = this.prefs.getString("backup_portal_url", null);
                if (backupUrl != null) return backupUrl;
                String string2 = this.prefs.getString("normal_portal_url", "https://portal.example");
                return string2 != null ? string2 : "https://portal.example";
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Each map is serialized on its own, so a failure for one skips only that key while the other
     * is still written. All writes share one apply, and passing two nulls returns without touching
     * prefs.
     */
    public final void saveCastIndex(Map<String, ? extends List<String>> actors, Map<String, ? extends List<String>> directors) {
        if (actors == null && directors == null) return;
        SharedPreferences.Editor edit = prefs.edit();
        if (actors != null) {
            String json = null;
            try {
                json = new Gson().toJson(actors);
            } catch (Exception e) {
                androidx.fragment.app.i0_2.g("actors_persist_failed: ", e.getMessage(), "TvAppActivation");
            }
            // A null json means serialization failed, so the previously stored actors_json entry
            // is kept.
            if (json != null) {
                edit.putString("actors_json", json);
                // Logs the number of names across all letters and the number of letters: {A=[x,
                // y], B=[z]} logs count=3 letters=2.
                int total = 0;
                for (Object names : actors.values()) total += ((List) names).size();
                Log.w("TvAppActivation", "actors_persisted count=" + total + " letters=" + actors.size());
            }
        }
        if (directors != null) {
            String json = null;
            try {
                json = new Gson().toJson(directors);
            } catch (Exception e) {
                androidx.fragment.app.i0_2.g("directors_persist_failed: ", e.getMessage(), "TvAppActivation");
            }
            if (json != null) {
                edit.putString("directors_json", json);
                int total = 0;
                for (Object names : directors.values()) total += ((List) names).size();
                Log.w("TvAppActivation", "directors_persisted count=" + total + " letters=" + directors.size());
            }
        }
        edit.apply();
    }

    /**
     * Rebuilds a letter-to-names map from JSON such as actors_json, keeping the parsed key order.
     * It returns null when parsing throws or the result is not an object, and logs the failure
     * under the given label.
     */
    public static LinkedHashMap<String, List<String>> parseStringListMap(String json, String label) {
        LinkedHashMap<String, List<String>> result = null;
        try {
            Object parsed = new Gson().fromJson(json, Map.class);
            Map map = parsed instanceof Map ? (Map) parsed : null;
            if (map != null) {
                LinkedHashMap out = new LinkedHashMap<>(MapUtils.mapCapacity(map.size()));
                for (Object entry : map.entrySet()) {
                    Map.Entry entry2 = (Map.Entry) entry;
                    Object key = entry2.getKey();
                    Object list = entry2.getValue();
                    Object strs;
                    // Values that are not arrays become an empty list and non-string elements are
                    // dropped, so {"A":["x",1],"B":"y"} gives {A=[x], B=[]}.
                    if (list instanceof List) {
                        List list2 = (List) list;
                        java.util.ArrayList<String> destination = new java.util.ArrayList<>();
                        for (Object element : list2) {
                            String str = element instanceof String ? (String) element : null;
                            if (str != null) {
                                destination.add(str);
                            }
                        }
                        strs = destination;
                    } else {
                        strs = EmptyList.INSTANCE;
                    }
                    out.put(key, strs);
                }
                result = out;
            }
        } catch (Exception e) {
            // The label prefixes the log tag text, for example actors_parse_failed.
            Log.w("TvAppActivation", label + "_parse_failed: " + e.getMessage());
        }
        return result;
    }

    // -----------------------------------------------------------------------
    // Update info management
    // -----------------------------------------------------------------------

    public final void saveUpdateInfo(AppUpdateInfo update) {
        // A null update clears every stored update key instead of writing.
        if (update == null) {
            clearUpdateInfo();
            return;
        }

        boolean effectiveAvailable = update.getUpdateAvailable();
        int newVersionCode = update.getLatestVersionCode() != null
            ? update.getLatestVersionCode().intValue() : 0;
        // An update flagged available whose latest code is positive but not above 271, the value
        // logged as current, is stored as unavailable. Latest 271 gives false and latest 272 keeps
        // true; a missing code counts as 0 and leaves the flag as sent.
        if (effectiveAvailable && newVersionCode > 0 && 271 >= newVersionCode) {
            Log.w("TvAppInstall",
                  "saveUpdateInfo sanitized: server said updateAvailable=true but current=271"
                  + " >= latest=" + newVersionCode + "; storing as false");
            effectiveAvailable = false;
        }

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("update_available", effectiveAvailable);
        edit.putString("update_version_name", update.getLatestVersionName());
        // A missing version code or file size is stored as 0, which getUpdateInfo turns back into
        // null.
        edit.putInt("update_version_code", update.getLatestVersionCode() != null ? update.getLatestVersionCode().intValue() : 0);
        edit.putString("update_download_url", update.getDownloadUrl());
        edit.putLong("update_file_size", update.getFileSize() != null ? update.getFileSize().longValue() : 0L);
        edit.putString("update_sha256", update.getSha256());
        edit.putString("update_release_date", update.getReleaseDate());
        edit.putBoolean("update_force", update.getForceUpdate());
        edit.putInt("update_min_android", update.getMinAndroidVersion());

        // Serialize changelog as JSON
        List<String> changelog = update.getChangelog();
        // The changelog is stored as a JSON array. A null changelog stores null, which
        // SharedPreferences treats as removing the key.
        String changelogJson = changelog != null ? new Gson().toJson(changelog) : null;
        edit.putString("update_changelog", changelogJson);

        // update_last_check records the save time. clearUpdateInfo leaves it, and only
        // ClearActivationAction removes it.
        edit.putLong("update_last_check", System.currentTimeMillis());
        edit.apply();

        // Bumped after apply, which updates the in-memory values at once, so observers that
        // re-read see the new record.
        ActivationCounter.increment();

        AppLog.sink.info("Update info saved: available=" + effectiveAvailable + ", version=" + update.getLatestVersionName());
    }

    public final AppUpdateInfo getUpdateInfo() {
        // update_available acts as the presence marker: every non-null save writes it and
        // clearUpdateInfo removes it, so its absence means no stored update.
        if (!prefs.contains("update_available")) {
            return null;
        }

        List<String> changelog = null;
        String changelogJson = prefs.getString("update_changelog", null);
        if (changelogJson != null) {
            try {
                // A malformed changelog is logged and read as null, and the rest of the record is
                // still returned.
                String[] changes = new Gson().fromJson(changelogJson, String[].class);
                if (changes != null) {
                    changelog = ListUtils.fromArray(changes);
                }
            } catch (Exception e) {
                AppLog.sink.warn(e, "Failed to parse changelog JSON");
            }
        }

        // Zero or negative stored codes and file sizes come back as null, and min Android defaults
        // to 21 when its key is missing.
        int versionCode = prefs.getInt("update_version_code", 0);
        return new AppUpdateInfo(
            prefs.getBoolean("update_available", false),
            prefs.getString("update_version_name", null),
            versionCode > 0 ? versionCode : null,
            prefs.getString("update_download_url", null),
            prefs.getLong("update_file_size", 0L) > 0 ? Long.valueOf(prefs.getLong("update_file_size", 0L)) : null,
            prefs.getString("update_sha256", null),
            prefs.getString("update_release_date", null),
            prefs.getBoolean("update_force", false),
            prefs.getInt("update_min_android", 21),
            changelog
        );
    }

    /**
     * Removes the ten update keys written by saveUpdateInfo, all except update_last_check, then
     * bumps the counter.
     */
    public final void clearUpdateInfo() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("update_available");
        edit.remove("update_version_name");
        edit.remove("update_version_code");
        edit.remove("update_download_url");
        edit.remove("update_file_size");
        edit.remove("update_sha256");
        edit.remove("update_release_date");
        edit.remove("update_force");
        edit.remove("update_min_android");
        edit.remove("update_changelog");
        edit.apply();

        ActivationCounter.increment();
        AppLog.sink.info("Update info cleared");
    }

    public final boolean isUpdateAvailable() {
        return prefs.getBoolean("update_available", false);
    }

    /**
     * Clears stored update info when its version code is positive and not above 271. Stored 270 or
     * 271 is cleared, while 272 and 0 (nothing stored) are kept; either outcome is logged.
     */
    public final void clearUpdateInfoIfStale() {
        int currentVc = 271;
        int storedVc = prefs.getInt("update_version_code", 0);
        if (storedVc > 0 && currentVc >= storedVc) {
            clearUpdateInfo();
            Log.w("TvAppInstall",
                  "clearUpdateInfoIfStale: cleared (current=" + currentVc + ", stored=" + storedVc + ")");
        } else {
            Log.w("TvAppInstall",
                  "clearUpdateInfoIfStale: not cleared (current=" + currentVc + ", stored=" + storedVc + ")");
        }
    }

    // -----------------------------------------------------------------------
    // Counter (for StateFlow observers)
    // -----------------------------------------------------------------------

    public static final class ActivationCounter {

        /**
         * Reads the value, computes value + 1 and retries until compareAndSet succeeds, so
         * increments from several threads are not lost.
         */
        public static final void increment() {
            MutableStateFlow c = counter;
            while (true) {
                Object c2 = c.getValue();
                Object inc = ((Number) c2).longValue() + 1L;
                Object nc = null;
                Object newVal = (c2 == null ? nc : c2);
                if (inc == null) {
                    inc = nc;
                }
                if (c.compareAndSet(newVal, inc)) return;
            }
        }
    }

    /**
     * Captures the full credential set so the write can run later. When invoked, it stores all
     * fields and sets is_activated.
     */
    private final class SaveActivationAction extends Lambda implements NullaryFunction {
        final String activationCode;
        final String macAddress;
        final String portalUrl;
        final String imageBaseUrl;
        final String logoBaseUrl;
        final String fullName;
        final String endDate;

        SaveActivationAction(String activationCode, String macAddress, String portalUrl,
                             String imageBaseUrl, String logoBaseUrl, String fullName, String endDate) {
            super(0);
            this.activationCode = activationCode;
            this.macAddress = macAddress;
            this.portalUrl = portalUrl;
            this.imageBaseUrl = imageBaseUrl;
            this.logoBaseUrl = logoBaseUrl;
            this.fullName = fullName;
            this.endDate = endDate;
        }

        @Override
        public final Object invoke() {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("activation_code", activationCode);
            editor.putString("mac_address", macAddress);
            editor.putString("portal_url", portalUrl);
            editor.putString("image_base_url", imageBaseUrl);
            editor.putString("logo_base_url", logoBaseUrl);
            editor.putString("full_name", fullName);
            editor.putString("end_date", endDate);
            editor.putBoolean("is_activated", true);
            // commit writes synchronously, and a false result becomes an IllegalStateException, so
            // a failed write surfaces to whoever runs this action.
            if (!editor.commit()) {
                throw new IllegalStateException("Unable to persist activation credentials");
            }
            AppLog.sink.info("Activation saved securely: MAC=" + StringPrefix.take(8, macAddress)
                    + "..., Portal=" + StringPrefix.take(30, portalUrl) + "...");
            return Unit.INSTANCE;
        }
    }

    /**
     * Session key for updateCredentials: reads the code and activation state from prefs at invoke
     * time and combines them with the new MAC and portal URL captured here.
     */
    private final class SessionCheckAction extends Lambda implements NullaryFunction {
        final String macAddress;
        final String portalUrl;

        SessionCheckAction(String macAddress, String portalUrl) {
            super(0);
            this.macAddress = macAddress;
            this.portalUrl = portalUrl;
        }

        @Override
        public final Object invoke() {
            ActivationManager manager = ActivationManager.this;
            return SessionKeys.buildSessionKey(manager.getActivationCode(), macAddress, manager.isActivated(), portalUrl);
        }
    }

    /**
     * Replaces the profile fields but leaves activation_code and is_activated. It uses apply, so
     * the disk write finishes in the background and no result is checked.
     */
    private final class UpdateCredentialsAction extends Lambda implements NullaryFunction {
        final String macAddress;
        final String portalUrl;
        final String imageBaseUrl;
        final String logoBaseUrl;
        final String fullName;
        final String endDate;

        UpdateCredentialsAction(String macAddress, String portalUrl, String imageBaseUrl,
                                String logoBaseUrl, String fullName, String endDate) {
            super(0);
            this.macAddress = macAddress;
            this.portalUrl = portalUrl;
            this.imageBaseUrl = imageBaseUrl;
            this.logoBaseUrl = logoBaseUrl;
            this.fullName = fullName;
            this.endDate = endDate;
        }

        @Override
        public final Object invoke() {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("mac_address", macAddress);
            edit.putString("portal_url", portalUrl);
            edit.putString("image_base_url", imageBaseUrl);
            edit.putString("logo_base_url", logoBaseUrl);
            edit.putString("full_name", fullName);
            edit.putString("end_date", endDate);
            edit.apply();
            AppLog.sink.info("Credentials updated securely");
            return Unit.INSTANCE;
        }
    }

    /**
     * Removes the activation fields, billing URL, cast index and all update keys including
     * update_last_check. billing_server_url, the portal mode and the portal URL keys are not
     * touched.
     */
    private final class ClearActivationAction extends Lambda implements NullaryFunction {
        ClearActivationAction() { super(0); }

        @Override
        public final Object invoke() {
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove("activation_code");
            edit.remove("mac_address");
            edit.remove("portal_url");
            edit.remove("image_base_url");
            edit.remove("logo_base_url");
            edit.remove("full_name");
            edit.remove("end_date");
            edit.remove("is_activated");
            edit.remove("activated_billing_url");
            edit.remove("actors_json");
            edit.remove("directors_json");
            edit.remove("update_available");
            edit.remove("update_version_name");
            edit.remove("update_version_code");
            edit.remove("update_download_url");
            edit.remove("update_file_size");
            edit.remove("update_sha256");
            edit.remove("update_release_date");
            edit.remove("update_force");
            edit.remove("update_min_android");
            edit.remove("update_changelog");
            edit.remove("update_last_check");
            edit.apply();
            // Bumped after apply so observers re-reading update info find it gone.
            ActivationCounter.increment();
            // The geo-block flags live in a separate plain file. Any exception there is swallowed,
            // and the encrypted removals above have already been applied.
            try {
                context.getSharedPreferences("service_availability", Context.MODE_PRIVATE)
                        .edit()
                        .remove("vod_geo_blocked")
                        .remove("vod_geo_blocked_mac")
                        .apply();
            } catch (Exception ignored) {}
            AppLog.sink.info("Activation cleared (billing URL preserved)");
            return Unit.INSTANCE;
        }
    }
}
