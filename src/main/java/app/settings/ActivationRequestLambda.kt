/*
 * Builds an activation request from the entered code, the device's identity, the app signature and
 * any previously stored session token, then sends it through the billing service's activate call.
 * The result of that call is returned unchanged to whoever runs this suspend lambda.
 */
package app.settings

import android.os.Build
import com.elrenix.tvplayer.data.models.ActivationRequest
import kotlinx.coroutines.CoroutineScope
import app.playback2.DeviceIdProvider
import app.playback2.SessionTokenStore
import app.playback2.SignatureHelper
import app.network.BillingClient

internal class ActivationRequestLambda(
    private val uppercaseCode: String,
    private val fragment: SettingsFragment
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The code is uppercased and then trimmed, so " ab12 " becomes "AB12" and case or
        // surrounding spaces typed by the user never reach the server.
        val normalizedCode = uppercaseCode.uppercase()
            .trim()
        // requireContext throws when the fragment is not attached, so this must run while the
        // fragment is attached.
        val activationReq = ActivationRequest(
            activationCode = normalizedCode,
            deviceId       = DeviceIdProvider.getDeviceId(fragment.requireContext()),
            deviceType     = "tv",
            manufacturer   = Build.MANUFACTURER,
            deviceModel    = Build.MODEL,
            appVersion     = "3.40.1",
            versionCode    = 271,
            appSignature   = SignatureHelper.getSignature(fragment.requireContext()),
            // Null when no previous token is stored.
            priorSessionToken = SessionTokenStore(fragment.requireContext()).getPrefs()
                .getString("previous_token", null)
        )
        return BillingClient.getService().activate(activationReq)
    }

}
