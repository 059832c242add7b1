package app.playback2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Log;

import java.security.MessageDigest;

/**
 * Computes the lowercase hex SHA-256 hash of the app's signing certificate and caches
 * it once a non-empty value was read.
 */
public final class SignatureHelper
{
    /**
     * Only ever assigned a non-empty hash, so null means the hash has not been read yet.
     */
    public static volatile String cachedSignature;
    public static final SignatureHelper INSTANCE = new SignatureHelper();

    public static String computeSignatureHash(Context context) {
        String empty = "";
        try
        {
            final SigningInfo signingInfo = context.getPackageManager().getPackageInfo(
				context.getPackageName(),
				PackageManager.GET_SIGNING_CERTIFICATES
            ).signingInfo;

            final Signature[] signatures = signingInfo != null ? signingInfo.getApkContentsSigners() : null;
            // Only the first signer is hashed. Any further signers are ignored.
            final Signature cert = signatures != null && signatures.length != 0 ? signatures[0] : null;

            if (cert != null)
            {
                final MessageDigest digest = MessageDigest.getInstance("SHA-256");
                final byte[] hashBytes = digest.digest(cert.toByteArray());

                // Each byte becomes two lowercase hex digits, so a 32-byte SHA-256 digest yields
                // 64 characters.
                return a4.k_2.w(hashBytes, HexFormatter.INSTANCE);
            }
            i5.a_2.a.c("No signing certificates found");
        } catch (Exception e) {
            i5.a_2.a.d(e, "Failed to get app signature hash");
        }
        return empty;
    }

    /**
     * Returns the app's signing certificate SHA-256 hash.
     * Returns empty string if the signature cannot be determined.
     */
    public static String getSignature(Context context) {
        final String cached = cachedSignature;
        // Read without locking. Concurrent first calls may each compute the hash, and each writes
        // the same value.
        if (cached != null && cached.length() > 0) return cached;
        String r = computeSignatureHash(context);
        if (r.length() > 0) {
            cachedSignature = r;
            return r;
        }
        // One retry before returning empty. The failure is not cached, so a later call reads
        // again.
        r = computeSignatureHash(context);
        if (r.length() > 0) {
            cachedSignature = r;
            return r;
        }
        Log.w("PlayerSession", "signature_read_failed_twice \u2014 sending empty signature");
        return ""; // transient — do NOT assign to cachedSignature (next call retries)
    }
}
