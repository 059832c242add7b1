package app.playback2;

import android.content.Context;

/**
 * Encrypted session storage for ShowBox token and user metadata.
 */
public final class SessionStore {
    public final Context context;
    public final j1.a_2 securePrefs;

    public SessionStore(Context context) {
        try {
            m4.k_2.f("context", context);
            this.context = context;
            j1.b_2.a_2 builder = new j1.b_2.a_2(context);
            builder.b();
            j1.b_2 masterKey = builder.a();
            j1.a_2 prefs;
            try {
                prefs = j1.a_2.a(context, "showbox_session", masterKey);
            } catch (Exception e) {
                i5.a_2.a.d(e, "Failed to create encrypted preferences");
                throw new SecurityException("Unable to create secure storage for session data", e);
            }
            this.securePrefs = prefs;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * A null or empty token counts as no session.
     */
    public final boolean hasToken() {
        String token = getToken();
        return !(token == null || token.length() == 0);
    }

    public final String getToken() {
        return this.securePrefs.getString("token", null);
    }

    public final void saveSession(String token, String username) {
        m4.k_2.f("token", token);
        m4.k_2.f("username", username);
        j1.a_2.a_3 edit = (j1.a_2.a_3) this.securePrefs.edit();
        edit.putString("session_id", "");
        edit.putString("token", token);
        edit.putString("username", username);
        // commit() makes the new token durable before the method returns.
        edit.commit();
    }

    public final void saveUserProfile(String userId, String fullName, boolean active, String expiryDate) {
        m4.k_2.f("userId", userId);
        m4.k_2.f("fullName", fullName);
        j1.a_2.a_3 edit = (j1.a_2.a_3) this.securePrefs.edit();
        edit.putString("user_id", userId);
        edit.putString("full_name", fullName);
        edit.putString("expiry_date", expiryDate);
        edit.putBoolean("is_active", active);
        // apply() writes in the background. An expiryDate is stored without a null check.
        edit.apply();
    }

    // Rethrows checked exceptions from key creation without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
