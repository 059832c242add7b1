package app.settings

import android.content.Context
import app.network.BillingClient
import app.playback2.ActivationManager
import app.playback2.DeviceIdProvider
import app.playback2.SessionTokenStore
import app.playback2.SignatureHelper
import com.elrenix.tvplayer.data.models.ClearDataResult
import com.elrenix.tvplayer.data.models.ClearUserDataRequest
import com.elrenix.tvplayer.data.models.ClearUserDataResponse
import com.elrenix.tvplayer.ShowBoxApplication
import com.google.gson.Gson
import kotlinx.coroutines.sync.withLock

/**
 * Clear all user data: asks the billing server to delete what it keeps for this activation
 * (api/v1/user-data/clear.php), then empties the local stores and the sync queue
 * (ClearDataRepository.clearAllDataLocked). The activation stays.
 */
class UserDataClearRepository private constructor(private val context: Context) {

    /** A refusal from the server: its error code, the time a retry is allowed, its message. */
    class ClearFailure(val code: String?, val retryAt: Long?, val errorMessage: String) : Exception(errorMessage)

    suspend fun clearUserData(): Result<ClearDataResult> = try {
        val code = ActivationManager(context).activationCode
        if (code.isNullOrBlank()) throw IllegalStateException("No activation code")
        val request = ClearUserDataRequest(
            code,
            SignatureHelper.getSignature(context),
            DeviceIdProvider.getDeviceId(context),
            SessionTokenStore(context).token,
        )
        // Under the sync's data lock: a push or pull in flight finishes (and is cleared) first, or starts after.
        val manager = (context as ShowBoxApplication).userDataSyncManager
        manager.dataLock.withLock {
            val response = BillingClient.getService().clearUserData(request)
            val body = response.body()
            if (response.isSuccessful && body != null && body.success) {
                manager.clearAllDataLocked()
                Result.success(body.data ?: ClearDataResult(0, null))
            } else {
                val error = body?.error ?: response.errorBody()?.string()?.let { runCatching { Gson().fromJson(it, ClearUserDataResponse::class.java)?.error }.getOrNull() }
                val retryAt = error?.retryAfter?.let { System.currentTimeMillis() + it * 1000 }
                Result.failure(ClearFailure(error?.code, retryAt, error?.message ?: body?.message ?: "HTTP ${response.code()}"))
            }
        }
    } catch (e: Exception) {
        if (e is kotlinx.coroutines.CancellationException) throw e
        Result.failure(e)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = UserDataClearRepository(context.applicationContext)
    }
}
