package app.playback2;

import android.content.Context;
import android.provider.Settings;
import java.util.UUID;

/**
 * Provider that returns a stable, persistent per-install device ID.
 *
 * <p>The ID is kept in encrypted preferences. If an activation code is
 * already stored, the ID is derived from ANDROID_ID; otherwise a random
 * UUID is used.
 *
 * <p>Cached in RAM after first load.
 */
public final class DeviceIdProvider {
    private static final String PREFS_NAME = "showbox_device";
    private static final String KEY_DEVICE_ID = "device_id";

    public static volatile String cachedDeviceId = null;

    public static final DeviceIdProvider INSTANCE = new DeviceIdProvider();

    /**
     * Get the device ID, seeding it from ANDROID_ID on first call if an
     * activation code exists, otherwise minting a new UUID.
     */
    public static String getDeviceId(Context context) throws java.security.GeneralSecurityException, java.io.IOException {
        m4.k_2.f("context", context);

        String cached = cachedDeviceId;
        // This fast path takes no lock once an ID is cached.
        if (cached != null) return cached;

        synchronized (INSTANCE) {
            // Checked again under the lock, so concurrent first calls mint and store only one ID.
            cached = cachedDeviceId;
            if (cached != null) return cached;

            androidx.security.crypto.MasterKey.Builder masterKeyBuilder = new androidx.security.crypto.MasterKey.Builder(context);
            masterKeyBuilder.setKeyScheme(androidx.security.crypto.MasterKey.KeyScheme.AES256_GCM);
            android.content.SharedPreferences prefs = androidx.security.crypto.EncryptedSharedPreferences.create(
                context,
                PREFS_NAME,
                masterKeyBuilder.build(), androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
            String persisted = prefs.getString(KEY_DEVICE_ID, null);
            // A stored ID takes precedence. The activation-code branch runs only when none is
            // stored.
            if (persisted != null) {
                cachedDeviceId = persisted;
                return persisted;
            }

            // An activation code on disk means the ID is derived from ANDROID_ID.
            String activationCode = new ActivationManager(context).getActivationCode();
            // An empty activation code counts the same as having none.
            boolean migrating = !(activationCode == null || activationCode.length() == 0);

            String minted;
            if (migrating) {
                String androidId;
                try {
                    androidId = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID
                    );
                } catch (Exception e) {
                    // If the ANDROID_ID lookup fails, the same random-UUID path as a blank ID is
                    // used.
                    androidId = null;
                }
                if (androidId != null && !t4.l_2.I(androidId)) {
                    minted =
                        t4.r_2.x0(32, t4.p_2.c0(androidId));
                } else {
                    minted = t4.r_2.x0(
                        32,
                        t4.l_2.L(UUID.randomUUID().toString(), "-", "")
                    );
                }
            } else {
                minted = t4.r_2.x0(
                    32,
                    t4.l_2.L(UUID.randomUUID().toString(), "-", "")
                );
            }

            android.content.SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_DEVICE_ID, minted);
            editor.apply();

            // The cache is set after the write is queued, so later calls in this process skip
            // prefs.
            cachedDeviceId = minted;
            i5.a_2.a.h(
                "device_id_seeded migrated=%s prefix=%s",
                migrating,
                (Object) t4.r_2.x0(8, minted)
            );
            return minted;
        }
    }
}
