/*
 * Sends one background activation request per call and persists what comes back. Update info and
 * the actor and director index are handed to ActivationManager. In-memory actor and director
 * caches are seeded only if they are still empty. Each call launches its own coroutine on a shared
 * IO scope, and nothing here merges overlapping calls, so each one makes its own network request.
 * The request combines the normalized code with the device id, build manufacturer and model, the
 * app signature, a fixed app version name and code, and the stored previous session token.
 */
package app.playback2

import android.content.Context
import android.os.Build
import android.util.Log
import app.network.BillingClient
import com.elrenix.tvplayer.data.models.ActivationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * UpdateInfoRefresher — silently re-sends the activation request in the
 * background to refresh the stored update info and cast index.
 *
 * Failure mode: any error is logged and swallowed.
 */
internal object UpdateInfoRefresher {
    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope, so later launches still
     * run; nothing in this object cancels the scope, so work outlives the caller.
     */
    private val refreshScope: CoroutineScope =
        CoroutineScope(context = Dispatchers.IO + SupervisorJob())

    /**
     * Triggers a single activation request in the background. Only logs when
     * the caller passes a blank activation code.
     */
    fun refreshSilentlyInBackground(activationContext: Context, activationCode: String) {
        if (activationCode.isBlank()) {
            Log.w("ShowBoxInstall", "UpdateInfoRefresher: skipped (blank activationCode)")
        } else {
            // Only the application context is captured, so the coroutine holds no reference to a
            // possibly short-lived caller context.
            val appContext = activationContext.applicationContext
            refreshScope.launch {
                try {
                    // Locale.ROOT avoids locale-specific case rules; " ab12 " becomes "AB12".
                    val normalizedCode = activationCode
                        .uppercase(Locale.ROOT)
                        .trim()

                    val deviceId = DeviceIdProvider.getDeviceId(appContext)
                    val deviceManufacturer = Build.MANUFACTURER
                    val deviceModelName = Build.MODEL
                    val appSignature = SignatureHelper.getSignature(appContext)
                    // When no previous token is stored, priorSessionToken is sent as null.
                    val savedToken = SessionTokenStore(appContext)
                        .getPrefs()
                        .getString("previous_token", null)

                    val activationRequest = ActivationRequest(
                        activationCode = normalizedCode,
                        deviceId = deviceId,
                        deviceType = "tv",
                        manufacturer = deviceManufacturer,
                        deviceModel = deviceModelName,
                        appVersion = "3.40.1",
                        versionCode = 271,
                        appSignature = appSignature,
                        priorSessionToken = savedToken
                    )

                    val response = BillingClient.getService().activate(activationRequest)
                    when {
                        // A non-2xx response persists nothing; stored update info and caches keep
                        // their prior values.
                        !response.isSuccessful -> {
                            Log.w("ShowBoxInstall", "UpdateInfoRefresher: HTTP ${response.code()} — leaving badge as-is")
                        }

                        else -> {
                            val activationResponse = response.body()
                            // A null body and success=false both take the else branch, so neither
                            // saves anything.
                            if (activationResponse?.success == true) {
                                val activationManager = ActivationManager(appContext)
                                val updateInfo = activationResponse.data?.appUpdate
                                // appUpdate may be null and is passed through unchanged; hasUpdate
                                // then logs false.
                                activationManager.saveUpdateInfo(
                                    updateInfo
                                )
                                val hasUpdate = updateInfo?.updateAvailable == true
                                Log.w("ShowBoxInstall", "UpdateInfoRefresher: saved updateAvailable=$hasUpdate " +
                                        "version=${updateInfo?.latestVersionName} code=${updateInfo?.latestVersionCode}")

                                val actorsData = activationResponse.data?.actors
                                val directorsData = activationResponse.data?.directors
                                activationManager.saveCastIndex(
                                    actorsData,
                                    directorsData
                                )

                                // Caches already loaded are never overwritten, and null or empty
                                // maps never seed them; the persisted cast index is saved
                                // regardless.
                                if (!ActorCache.isLoaded() && actorsData != null && actorsData.isNotEmpty()) {
                                    ActorCache.setActors(actorsData)
                                }

                                if (!DirectorCache.isLoaded() && directorsData != null && directorsData.isNotEmpty()) {
                                    DirectorCache.setDirectors(directorsData)
                                }

                                // Counts sum the list sizes across map values: {A=[x, y], B=[z]}
                                // gives 3.
                                val actorCount = actorsData?.values?.sumOf { it.size } ?: 0
                                val directorCount = directorsData?.values?.sumOf { it.size } ?: 0
                                Log.w("ShowBoxInstall", "UpdateInfoRefresher: actors=$actorCount directors=$directorCount persisted")
                            } else {
                                Log.w("ShowBoxInstall", "UpdateInfoRefresher: success=false — leaving badge as-is")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any Exception, whether from building the request, the network call or
                    // reading the body, ends this coroutine with one log line and no retry.
                    Log.w(
                        "ShowBoxInstall",
                        "UpdateInfoRefresher: failed (" + e.javaClass.simpleName + ": " + e.message + ") — leaving badge as-is"
                    )
                }
            }
        }
    }
}
