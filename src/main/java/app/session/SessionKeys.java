package app.session;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Account key of an activation: the same code, MAC and portal always give the same key, so data
 * kept per account (playback positions, the session epoch) can tell an account switch. Hashed, as
 * it is stored in plain preferences.
 */
public final class SessionKeys {
    private SessionKeys() {
    }

    /** The key for these credentials, or "" when there is no activation. */
    public static String buildSessionKey(String activationCode, String macAddress, boolean activated, String portalUrl) {
        if (!activated || activationCode == null || activationCode.trim().isEmpty()) {
            return "";
        }
        String owner = activationCode.trim().toUpperCase() + "|" + macAddress + "|" + portalUrl;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(owner.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
