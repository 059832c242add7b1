package app.playback2

import android.content.Context

/** Modules the billing plan includes ("available_services" of the activation answer). */
class ModuleFlagStore(context: Context) {
    private val prefs = context.getSharedPreferences("service_availability", Context.MODE_PRIVATE)

    /** Stores the enabled modules; null (a server that sends none) removes the stored list. */
    fun saveServices(enabled: List<String>?) {
        val editor = prefs.edit()
        if (enabled == null) editor.remove("available_services")
        else editor.putStringSet("available_services", enabled.toSet())
        editor.apply()
    }
}
