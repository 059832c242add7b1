/*
 * Adds the headers and cookie the portal expects to every outgoing request, then passes the
 * rebuilt request down the chain. The MAC from ApiClient feeds both the mac cookie and an adid
 * value, which is the MD5 of the MAC's UTF-8 bytes written as lowercase hex. The Referer comes
 * from the shared portal URL that has already been normalized. A bearer token is added when the
 * session store has one.
 */
package app.network;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;

import kotlin.jvm.internal.Ref;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.collections.ByteArrays;
import app.text.Strings;
import app.playback2.SessionStore;
import app.text.Encodings;
import app.text.StringKt;
import app.text.StringUtils;

public final class PortalHeaderInterceptor implements Interceptor {
    public final Ref.ObjectRef currentPortalUrl;

    public PortalHeaderInterceptor(Ref.ObjectRef currentPortalUrl) {
        this.currentPortalUrl = currentPortalUrl;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            Ref.ObjectRef currentPortalUrl = this.currentPortalUrl;
            Request originalRequest = chain.request();
            Request.Builder request = originalRequest.newBuilder();
            ApiClient cl = ApiClient.INSTANCE;
            // Throws IllegalStateException before activation. The catch below rethrows it
            // unchanged, so the request fails.
            String macAddress = ApiClient.getMac();
            String encodedMac = URLEncoder.encode(macAddress, "UTF-8");
            String timeZone = URLEncoder.encode("Asia/Tehran", "UTF-8");
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] macBytes = macAddress.getBytes(Encodings.UTF_8);
            byte[] hash = digest.digest(macBytes);
            // A 16-byte MD5 digest gives 32 hex characters, two per byte.
            String adId = ByteArrays.joinHex(hash, ApiClient.HexByteFormatter.HEX_FORMATTER);
            // Swaps '/server' for '/c/', so a portal URL ending in '/stalker_portal/server' gives
            // a Referer ending in '/stalker_portal/c/'.
            String portalWebBase = StringUtils.replace((String) currentPortalUrl.element, "/server", "/c/");
            request.header("User-Agent", "Mozilla/5.0 (Unknown; Linux) AppleWebKit/538.1 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 734 Mobile Safari/538.1");
            request.header("X-User-Agent", "Model: MAG322; Link: Ethernet");
            request.header("Referer", portalWebBase);
            // The cookie string is rebuilt for each request, so a changed MAC takes effect on the
            // next call.
            request.header("Cookie", Strings.concatToBuilder("mac=", encodedMac, "; stb_lang=en; timezone=", timeZone, "; adid=").append(adId).toString());
            SessionStore tokenProvider = ApiClient.tokenProvider;
            if (tokenProvider != null) {
                String token = tokenProvider.getToken();
                // The handshake itself is sent without a bearer token
                if (token != null && !StringKt.contains(originalRequest.url().toString(), "handshake", false)) {
                    request.header("Authorization", "Bearer ".concat(token));
                }
            }
            // These three headers ask caches along the way not to store or reuse the responses.
            request.header("Cache-Control", "no-cache, no-store, must-revalidate");
            request.header("Pragma", "no-cache");
            request.header("Expires", "0");
            return chain.proceed(request.build());
        } catch (Throwable throwable) {
            // Checked exceptions from URL encoding and digest lookup pass through unchanged,
            // without being declared or wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
