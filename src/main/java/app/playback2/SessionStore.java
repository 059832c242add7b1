/*
 * Holds the session token, username and profile fields in EncryptedSharedPreferences named
 * "showbox_session", opened in the constructor with an AES256-GCM master key. Construction fails
 * with SecurityException when the encrypted file cannot be opened, so every constructed instance
 * has its preferences. saveSession writes synchronously and then starts the portal keep-alive,
 * saveUserProfile writes asynchronously, and hasToken and getToken read the stored token.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

/**
 * Encrypted session storage for ShowBox token and user metadata.
 */
public final class SessionStore {
    public final Context context;
    public final android.content.SharedPreferences securePrefs;

    public SessionStore(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
            androidx.security.crypto.MasterKey.Builder builder = new androidx.security.crypto.MasterKey.Builder(context);
            builder.setKeyScheme(androidx.security.crypto.MasterKey.KeyScheme.AES256_GCM);
            androidx.security.crypto.MasterKey masterKey = builder.build();
            android.content.SharedPreferences prefs;
            try {
                prefs = androidx.security.crypto.EncryptedSharedPreferences.create(context, "showbox_session", masterKey, androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (Exception e) {
                i5.a_2.a.d(e, "Failed to create encrypted preferences");
                // The creation error is kept as the cause, so callers can see why encrypted
                // storage could not be opened.
                throw new SecurityException("Unable to create secure storage for session data", e);
            }
            this.securePrefs = prefs;
        } catch (Throwable thrown) {
            // Any failure, including the SecurityException above and checked exceptions from
            // building the master key, leaves through here unchanged rather than wrapped.
            throw rethrow(thrown);
        }
    }

    public final boolean hasToken() {
        String token = getToken();
        // A stored empty string counts as no token, the same as a missing one.
        return !(token == null || token.length() == 0);
    }

    public final String getToken() {
        return this.securePrefs.getString("token", null);
    }

    public final void saveSession(String token, String username) {
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(username, "username");
        android.content.SharedPreferences.Editor edit = this.securePrefs.edit();
        // The session id is overwritten with an empty string on every new session.
        edit.putString("session_id", "");
        edit.putString("token", token);
        edit.putString("username", username);
        // commit() finishes the write before returning, so the keep-alive below starts after the
        // new token is stored.
        edit.commit();
        // A new portal session is kept alive from now on.
        app.network.StalkerKeepAlive.start(this.context);
    }

    public final void saveUserProfile(String userId, String fullName, boolean active, String expiryDate) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(fullName, "fullName");
        android.content.SharedPreferences.Editor edit = this.securePrefs.edit();
        edit.putString("user_id", userId);
        edit.putString("full_name", fullName);
        edit.putString("expiry_date", expiryDate);
        edit.putBoolean("is_active", active);
        // apply() returns at once and writes in the background; the new values are readable from
        // securePrefs immediately.
        edit.apply();
    }

    // Rethrows checked exceptions from key creation without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
