package app.activation

import com.elrenix.tvplayer.ui.activation.ActivationActivity

/**
 * Launch block of LaunchActivationAction, started with (activity, code, null) once the heartbeat
 * for the code is requested: [HeartbeatObserver] settles the cold-start check against the active
 * portal.
 */
class ColdStartHeartbeatJob(
    private val activity: ActivationActivity,
    @Suppress("UNUSED_PARAMETER") code: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        HeartbeatObserver(activity, activity.activationPreferences.activePortalUrl).observe()
    }
}
