package app.portal

import android.content.Context
import android.net.Uri
import android.os.IBinder
import android.util.Log
import android.view.inputmethod.InputMethodManager
import app.playback2.ActivationManager
import java.net.IDN
import java.util.Locale

/**
 * Helpers for the portal selection dialog: hiding the keyboard, classifying
 * portal URLs and resolving the saved portal.
 */
internal object PortalUtils {

    /** IPv4 dotted-quad pattern. */
    private val ipv4Pattern = Regex(
        "^(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)){3}$"
    )

    /**
     * Convert a non-ASCII / IDN host into its punycode form via
     * [IDN.toASCII] so [classifyUrl] can apply its ASCII-only
     * checks (IPv4, IPv6 colon detection) uniformly. Failures (malformed
     * IDN) fall back to the raw host.
     */
    @JvmStatic fun toAsciiHost(host: String): String {
        // An empty host is returned unchanged.
        if (host.isEmpty()) return host
        return try {
            IDN.toASCII(
                host,
                IDN.ALLOW_UNASSIGNED
            )
        } catch (_: Exception) {
            // A host that IDN rejects is kept raw, so classification still proceeds.
            host
        }
    }

    /**
     * Hide the soft keyboard for the given window token; failures are logged.
     */
    @JvmStatic fun hideSoftInput(context: Context, token: IBinder?) {
        // A null window token hides nothing.
        if (token == null) return
        try {
            val nowRef = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            nowRef.hideSoftInputFromWindow(token, 0)
        } catch (e: Exception) {
            Log.w("ShowBoxActivation", "portal_selection_ime_hide_failed", e)
        }
    }

    /**
     * Classify a portal URL into one of the activation-matrix buckets.
     * NORMAL mode always yields one bucket; BACKUP mode is split by scheme
     * (HTTPS or not) and host type (IPv4/IPv6 literal or domain).
     */
    fun classifyUrl(mode: PortalMode, url: String): String {
        // Case-insensitive prefix test. Plain http, a missing scheme and any other scheme all
        // count as non-HTTPS.
        val scheme = url.startsWith(
            "https://",
            ignoreCase = true
        )
        // A URL without a scheme may parse with no host. The host then becomes empty and is
        // classified as a domain.
        val rawHost = Uri.parse(url).host
        val host = toAsciiHost(
            rawHost ?: ""
        )
        return when (mode) {
            // In NORMAL mode the URL is not inspected at all.
            PortalMode.NORMAL -> "NORMAL_HTTPS_DOMAIN"
            PortalMode.BACKUP -> {
                val isIp = ipv4Pattern.matches(host)
                val isIpv6 = host.contains(':')
                when {
                    scheme && (isIp || isIpv6) -> "BACKUP_HTTPS_IP"
                    scheme -> "BACKUP_HTTPS_DOMAIN"
                    isIp || isIpv6 -> "BACKUP_HTTP_IP"
                    else -> "BACKUP_HTTP_DOMAIN"
                }
            }
        }
    }

    /**
     * Resolve the [PortalPreset] corresponding to the persisted portal
     * mode + persisted normal URL.
     */
    @JvmStatic fun resolvePortal(prefs: ActivationManager): PortalPreset {
        return when (prefs.getPortalMode()) {
            PortalMode.NORMAL -> {
                val saved = prefs.prefs.getString(
                    "normal_portal_url",
                    "https://preset-a.example"
                ) ?: "https://preset-a.example"
                val normalizedSaved = saved.trim().trimEnd('/').lowercase(Locale.ROOT)
                when {
                    // Throws if a preset has no presetUrl. A saved URL that matches neither preset
                    // falls back to GLOBAL.
                    normalizedSaved == PortalPreset.INSIDE_IRAN.presetUrl!!
                        .trim().trimEnd('/').lowercase(Locale.ROOT) -> PortalPreset.INSIDE_IRAN
                    normalizedSaved == PortalPreset.OUTSIDE_IRAN.presetUrl!!
                        .trim().trimEnd('/').lowercase(Locale.ROOT) -> PortalPreset.OUTSIDE_IRAN
                    else -> PortalPreset.GLOBAL
                }
            }
            PortalMode.BACKUP -> PortalPreset.BACKUP
        }
    }
}
