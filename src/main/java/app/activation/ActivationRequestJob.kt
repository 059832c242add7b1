/*
 * Builds an activation request from the user-entered code plus device details read through the
 * helper's activity, and sends it to the billing service in one suspend call. The caller gets the
 * raw Retrofit response and must check its success and body itself.
 */
package app.activation

import android.os.Build
import android.provider.Settings
import app.network.BillingClient
import app.playback2.SignatureHelper
import com.elrenix.tvplayer.data.models.ActivationRequest
import com.elrenix.tvplayer.data.models.ActivationResponse
import retrofit2.Response

class ActivationRequestJob(
    private val code: String,
    private val helper: ForceUpdateHelper,
) {

    suspend operator fun invoke(): Response<ActivationResponse> {
        // Upper-casing happens before trimming, so " ab12 " is sent as "AB12" and codes typed in
        // either case match.
        val normalizedCode = code.uppercase().trim()
        val androidId = Settings.Secure.getString(
            helper.activity.contentResolver,
            Settings.Secure.ANDROID_ID,
        )
        val deviceModel = Build.MODEL
        val appSignature = SignatureHelper.getSignature(helper.activity)

        val request = ActivationRequest(
            activationCode = normalizedCode,
            deviceId = androidId,
            deviceModel = deviceModel,
            appVersion = "3.40.1",
            versionCode = 271,
            appSignature = appSignature,
        )

        return BillingClient.getService().activate(request)
    }
}
