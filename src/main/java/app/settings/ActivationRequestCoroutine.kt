/*
 * Sends an activation request to the billing service. It combines the entered code with device,
 * build and signature details and the previous session token from stored preferences.
 */
package app.settings

import android.os.Build
import app.network.BillingClient
import app.playback2.DeviceIdProvider
import app.playback2.SessionTokenStore
import app.playback2.SignatureHelper
import com.elrenix.tvplayer.data.models.ActivationRequest

/**
 * The code is uppercased and then trimmed, so " ab12 " is sent as "AB12"; the update check awaits
 * this call on Dispatchers.IO.
 */
internal suspend fun SettingsFragment.requestActivation(code: String) =
    BillingClient.getService().activate(
        ActivationRequest(
            activationCode = code.uppercase().trim(),
            deviceId = DeviceIdProvider.getDeviceId(requireContext()),
            deviceType = "tv",
            manufacturer = Build.MANUFACTURER,
            deviceModel = Build.MODEL,
            appVersion = "3.40.1",
            versionCode = 271,
            appSignature = SignatureHelper.getSignature(requireContext()),
            priorSessionToken = SessionTokenStore(requireContext()).getPrefs()
                .getString("previous_token", null)
        )
    )
