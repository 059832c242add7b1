package app.playback2;

import kotlin.text.StringsKt;

public final class ImageUrls
{
	/**
	 * Null until assigned. In that case getImageBaseUrl returns the default base.
	 */
	public static ActivationManager provider;
	
	/**
	 * Resolves a relative image path against the image base URL; absolute http(s)
	 * URLs are returned unchanged, null or empty input gives null.
	 */
	public static String resolveImageUrl(String imageUrl)
	{
        if (imageUrl == null || imageUrl.length() == 0) return null;
        if (StringsKt.startsWith(imageUrl, "http://", false) || StringsKt.startsWith(imageUrl, "https://", false)) return imageUrl;

        final String baseUrl = getImageBaseUrl();

        // A leading slash is joined directly, and one slash is inserted otherwise. This relies on
        // the base having no trailing slash.
        if (StringsKt.startsWith(imageUrl, "/", false)) return android.support.v4.media.session.c_2.b(baseUrl, imageUrl);
        return baseUrl + "/" + imageUrl;
    }

	/**
	 * Get the base URL for image resolution
	 * Priority:
	 * 1. image_base_url from preferences
	 * 2. Derive from portal_url (strip /stalker_portal)
	 * 3. Default hardcoded URL
	 */
	public static String getImageBaseUrl()
	{
        final ActivationManager current = provider;
        if (current == null)
		{
            i5.a_2.a.h("UrlProvider not initialized, using default image base URL");
			// This is the same default that is returned at the end of the method.
			return "http://client.media.example";
		}

        // Get stored image base URL
        String stored = current.prefs.getString("image_base_url", null);
        // Trimming here lets resolveImageUrl add exactly one slash when joining.
        if (stored != null && stored.length() != 0) 
		{
            // Remove trailing slashes
            return StringsKt.trimEnd(stored, '/');
        }

        // Derive from portal URL
        final String portalUrl = current.getPortalUrl();
        if (portalUrl != null && portalUrl.length() != 0)
		{
            final String base = StringsKt.trimEnd(StringsKt.substringBefore(portalUrl, "/stalker_portal", portalUrl), '/');
            // An empty result after stripping falls through to the default.
            if (base.length() > 0)
			{
                i5.a_2.a.a("Using image base URL derived from portal_url: ".concat(base));
                return base;
            }
        }

        // Default fallback
        final String defaultUrl = "http://client.media.example";
        i5.a_2.a.a("Using default image base URL: " + defaultUrl);
        return defaultUrl;
    }
}
