package app.playback2

import android.content.Context

/**
 * Modules the billing plan includes ("available_services" of the activation answer) and the
 * result of the VOD reachability (geo) probe, kept in the "service_availability" preferences.
 */
class ModuleFlagStore(context: Context) {
    private val prefs = context.getSharedPreferences("service_availability", Context.MODE_PRIVATE)

    /** Stores the enabled modules; null (a server that sends none) removes the stored list. */
    fun saveServices(enabled: List<String>?) {
        val editor = prefs.edit()
        if (enabled == null) editor.remove("available_services")
        else editor.putStringSet("available_services", enabled.toSet())
        editor.apply()
    }

    /**
     * Enabled flag of each menu module. Empty when no list is stored, so every module counts as
     * enabled (callers treat a missing key as enabled).
     */
    fun flags(): Map<String, Boolean> {
        val enabled = prefs.getStringSet("available_services", null) ?: return emptyMap()
        return MODULES.associateWith { it in enabled }
    }

    fun getFlags(): Map<String, Boolean> = flags()

    fun getModuleFlags(): Map<String, Boolean> = flags()

    /** The plan includes VOD, so probing its reachability makes sense. */
    val isSupported: Boolean
        get() = flags()["vod"] != false

    /** The last VOD probe found VOD restricted (geo-blocked) for this device. */
    val isFlagSet: Boolean
        get() = prefs.getBoolean("vod_geo_blocked", false)

    fun setFlag(blocked: Boolean) {
        prefs.edit().putBoolean("vod_geo_blocked", blocked).apply()
    }

    // The home screens read the geo-block flag under these names: true hides or skips VOD
    // (MenuFilter's VOD cards, VOD category/genre preloads).
    fun isLocked(): Boolean = isFlagSet

    fun hasPlan(): Boolean = isFlagSet

    fun isFeatureEnabled(): Boolean = isFlagSet

    fun isVodStripActive(): Boolean = isFlagSet

    fun isCategoryStripActive(): Boolean = isFlagSet

    private companion object {
        val MODULES = listOf("live_tv", "vod", "audio_club", "karaoke", "radio")
    }
}
