/*
 * Keeps the current session token in encrypted preferences, which are opened lazily on first
 * access, plus an in-memory copy. getToken serves the cached copy, or reads "current_token" and
 * caches it. saveToken moves the stored token to "previous_token", stores the new token with a
 * lease length, and updates the cache. If opening the preferences fails, the failure propagates
 * out of whichever call first touches getPrefs.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;

public final class SessionTokenStore {
    public final Context context;
    public final kotlin.Lazy prefs$delegate;
    /**
     * volatile, so a token written by saveToken on one thread is visible to getToken on another
     * without locking.
     */
    public volatile String cachedToken;

    public SessionTokenStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.prefs$delegate = d.r_2.r(new PrefsInitializer());
    }

    public final SharedPreferences getPrefs() {
        return (SharedPreferences) prefs$delegate.getValue();
    }

    public final String getToken() {
        String token = cachedToken;
        if (token != null) return token;
        String token2 = getPrefs().getString("current_token", null);
        // A null read is not cached, so later calls query storage again until a token exists.
        if (token2 != null) {
            cachedToken = token2;
        }
        return token2;
    }

    public final void saveToken(String newToken, Integer leaseSeconds) {
        Intrinsics.checkNotNullParameter(newToken, "newToken");
        // The previous token comes from storage, not from the cache.
        final String oldToken = getPrefs().getString("current_token", null);
        String previousValue = oldToken;
        String currentValue = newToken;
        // A missing lease falls back to 90. For example, saveToken(t, null) stores last_lease_sec
        // = 90.
        int leaseSecValue = leaseSeconds != null ? leaseSeconds.intValue() : 90;
        // All three keys go through one editor, so they are applied together and written
        // asynchronously.
        getPrefs().edit().putString("previous_token", previousValue).putString("current_token", currentValue).putInt("last_lease_sec", leaseSecValue).apply();
        // The cache is set at once, so getToken returns the new token even before the disk write
        // finishes.
        this.cachedToken = newToken;
    }

    /** Lazily opens the encrypted preferences that hold the session tokens. */
    private final class PrefsInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        PrefsInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            try {
                Context appContext = SessionTokenStore.this.context;
                androidx.security.crypto.MasterKey.Builder masterKeyBuilder = new androidx.security.crypto.MasterKey.Builder(appContext);
                masterKeyBuilder.setKeyScheme(androidx.security.crypto.MasterKey.KeyScheme.AES256_GCM);
                // Key names use deterministic AES256_SIV so lookups by name still work. Values use
                // AES256_GCM under an AES256_GCM master key.
                return androidx.security.crypto.EncryptedSharedPreferences.create(appContext, "showbox_billing_session", masterKeyBuilder.build(), androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (Throwable thrown) {
                // Any failure, checked or unchecked, is rethrown unchanged rather than wrapped.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions unchanged without declaring them
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
