package app.activation

import android.content.Context
import app.playback2.ActivationManager

/** Records the billing server URL that a validation went through. */
object BillingUrlSync {
    /** Stores [url] as the activated billing URL when it differs from the one stored. */
    fun persistIfNewer(context: Context, url: String) {
        val prefs = ActivationManager(context).prefs
        if (prefs.getString("activated_billing_url", null) != url) {
            prefs.edit().putString("activated_billing_url", url).apply()
        }
    }
}
