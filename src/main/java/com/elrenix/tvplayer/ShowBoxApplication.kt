package com.elrenix.tvplayer

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.data.UserDataSyncManager
import app.network.ActivityLifecycleTracker
import app.network.ActivityTracker
import app.network.ApiClient
import app.network.BillingClient
import app.network.HeartbeatScheduler
import app.network.RecoveryController
import app.network.StalkerKeepAlive
import app.network.StalkerSessionHealer
import app.playback2.ActivationManager
import app.playback2.ActivationViewModel
import app.playback2.ChannelFavoritesManager
import app.playback2.FavoritesManager
import app.playback2.ImageUrls
import app.playback2.PlaybackMark
import app.playback2.SessionStore
import app.playback2.SessionTokenStore
import app.playback2.SettingsPreferences
import app.playback2.SignatureHelper
import app.playback2.WatchedEpisodesManager
import app.session.ChannelFavoriteSyncListener
import app.session.ForegroundTokenRecovery
import app.session.NetworkSyncCallback
import app.session.PlaybackPositionSyncListener
import app.session.SettingsSyncListener
import app.session.VodFavoriteSyncListener
import app.session.WatchedSyncListener
import app.vod.BackdropRepository
import com.elrenix.tvplayer.utils.UpdateManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * The app's Application: holds the portal session store, the run state, the user-data sync
 * manager and the token-recovery flag, and wires the process-wide pieces on start.
 */
class ShowBoxApplication : Application() {

    lateinit var sessionManager: SessionStore
        private set

    /** Process-wide run state read by the home screen (run id and whether it is spent). */
    val stateStore = PlaybackMark()

    lateinit var userDataSyncManager: UserDataSyncManager
        private set

    /** True while a foreground token recovery runs; ForegroundTokenRecovery clears it. */
    val tokenRecoveryInFlight = AtomicBoolean(false)

    override fun onCreate() {
        super.onCreate()
        sessionManager = SessionStore(this)
        // The portal client is set up from the stored activation (or awaits one).
        ApiClient.init(this, sessionManager)

        // Contexts for the session upkeep singletons, which nothing else sets.
        RecoveryController.appContext = this
        HeartbeatScheduler.appContext = this
        StalkerSessionHealer.appContext = this
        // A stored portal session is kept alive from the start.
        if (sessionManager.hasToken()) StalkerKeepAlive.start(this)

        // Billing calls go to the stored billing server (or the default one).
        BillingClient.portal = ActivationManager(this)
        // Image and channel-logo URLs are resolved against the stored activation.
        ImageUrls.provider = BillingClient.portal

        // Backdrop lookups (cinematic home) go to the billing server, signed with the device MAC and
        // the app signature.
        BackdropRepository.appContext = this
        BackdropRepository.appConfig = BillingClient.portal
        BackdropRepository.appSignature = SignatureHelper.getSignature(this)

        // Local user-data changes are recorded for sync with the billing server.
        userDataSyncManager = UserDataSyncManager(this)
        ChannelFavoritesManager.listener = ChannelFavoriteSyncListener(this)
        FavoritesManager.listener = VodFavoriteSyncListener(this)
        WatchedEpisodesManager.listener = WatchedSyncListener(this)
        ActivationViewModel.listener = PlaybackPositionSyncListener(this)
        SettingsPreferences.listener = SettingsSyncListener(this)
        getSystemService(ConnectivityManager::class.java).registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            NetworkSyncCallback(this)
        )

        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        registerActivityLifecycleCallbacks(ActivityTracker())

        // An update download left from an earlier run is removed once stale or no longer matching.
        UpdateManager.Companion.ApkSweeper.sweepOnColdStart(this)
        // The process coming to the foreground with a lease and no heartbeat re-checks the lease.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                val code = ActivationManager(this@ShowBoxApplication).activationCode ?: return
                if (SessionTokenStore(this@ShowBoxApplication).token == null || HeartbeatScheduler.isRunning) return
                if (!tokenRecoveryInFlight.compareAndSet(false, true)) return
                owner.lifecycleScope.launch { ForegroundTokenRecovery.recover(this@ShowBoxApplication, code) }
            }
        })
    }
}
