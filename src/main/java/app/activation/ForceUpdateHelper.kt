/*
 * Runs a full-screen forced-update stage. startDownload checks the network, install permission and
 * teardown claim, then re-fetches update info through refreshInfo. It hands the chosen
 * AppUpdateInfo to an UpdateManager, whose listener moves phase through PREPARING, DOWNLOADING,
 * VERIFYING and PREPARING_INSTALL to INSTALL_DISPATCHED. The stage's views and callbacks are
 * public fields that this class never creates, and reset() clears them all. Phase changes go
 * through setPhase, which re-applies the secondary button and D-pad focus links, and a generation
 * counter lets callbacks from an abandoned attempt be dropped.
 */
package app.activation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.playback2.ActivationManager
import app.playback2.InstallAttemptId
import app.playback2.LifecycleBoundary
import app.playback2.UpdateState
import app.ui.CardViewUtils
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.ActivationResponse
import com.elrenix.tvplayer.data.models.AppUpdateInfo
import com.elrenix.tvplayer.utils.DownloadSegments.ForcePhase
import com.elrenix.tvplayer.utils.InstallVerdictChecker
import com.elrenix.tvplayer.utils.UpdateManager
import com.elrenix.tvplayer.utils.runDownloadAndInstall
import i5.a_2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Phase-locked force update controller. Drives the full-screen update stage
 * through download, verification and install dispatch.
 */
class ForceUpdateHelper(
    @JvmField val activity: FragmentActivity,
    val updateStore: ActivationManager
) {
    /**
     * Gate for most methods: while false, the status, retry, focus and listener paths return
     * without touching views. reset() sets it false, and nothing in this class sets it true.
     */
    @JvmField var active = false
    /**
     * Root of the stage. reset() detaches it from its parent, and postOnStage compares against it
     * by identity, so replacing or clearing it drops every delayed action posted on the old stage.
     */
    @JvmField var contentView: FrameLayout? = null

    /**
     * UpdateManager of the running attempt, set in startDownload. releaseDownload uses its
     * presence to decide whether to cancel the active run, then clears it.
     */
    @JvmField var pendingResult: UpdateManager? = null
    /**
     * Coroutine launched by startDownload on the activity's lifecycleScope. It stays suspended for
     * the whole download, and releaseDownload cancels it when stopping an attempt.
     */
    @JvmField var job: Job? = null
    /**
     * Update info that the next startDownload acts on; startDownload returns early while it is
     * null, and the coroutine replaces it with the refreshed or cached info before downloading.
     */
    var pendingUpdate: AppUpdateInfo? = null
    /**
     * Blocks a second start while an attempt is running; cleared on every return to IDLE and when
     * the install is dispatched.
     */
    var downloadStarted = false
    /**
     * Makes the "Downloading..." button label be written only on the first Downloading state of an
     * attempt.
     */
    var downloadingShown = false
    /**
     * Current stage phase. Assign it through setPhase so the secondary button and focus links
     * follow; a direct write skips refreshButtons.
     */
    @JvmField var phase = ForcePhase.IDLE
    /**
     * Attempt id from the InstallDispatched state, read by checkInstallVerdict. It is null when
     * the dispatch reported none, and it is cleared by reset and by a retry verdict.
     */
    var installSession: InstallAttemptId? = null

    // Monotonic attempt counter: listener callbacks from a superseded
    // download are ignored.
    @JvmField var generation = 0L

    /**
     * Scroll area of the stage; updateFocusLinks makes it focusable only while its content can
     * scroll.
     */
    var scrollView: ScrollView? = null

    // Stage chrome
    var progressText: TextView? = null
    var progressContainer: FrameLayout? = null
    /**
     * Text, enabled and clickable state and background of this button are rewritten on each return
     * to IDLE. startDownload makes it unclickable with a fixed background colour while an attempt
     * runs.
     */
    var primaryButton: TextView? = null
    /**
     * Reachable and enabled only while the stage is active and IDLE; refreshButtons dims it to 45
     * percent alpha otherwise.
     */
    var secondaryButton: TextView? = null
    var summaryText: TextView? = null
    var changelogContainer: LinearLayout? = null
    var changelogText: TextView? = null

    // Progress fill view; its width follows the reported percentage.
    var anchorView: View? = null

    // Set while a progress update waits for the fill's parent to be measured.
    var focusRetryPending = false

    /**
     * Shared by every status message. showStatus colours it red for errors and secondary text
     * otherwise, and cancelDownload hides it.
     */
    var statusText: TextView? = null
    /**
     * Called with the pending info instead of starting a download when the package manager reports
     * that this app cannot request package installs.
     */
    var onInstallPermissionMissing: ((AppUpdateInfo) -> Unit)? = null
    /**
     * Run by runIdleAction, and only while the stage is active and IDLE.
     */
    var onIdle: (() -> Unit)? = null
    /**
     * Invoked by showUpdate after the stage is torn down because the update no longer applies.
     */
    var onCleanup: (() -> Unit)? = null

    /**
     * Re-fetches the update info for the stored activation code. Falls back to
     * the cached info when the request fails or returns no update info.
     */
    private suspend fun refreshInfo(cached: AppUpdateInfo): UpdateState {
        // With no stored activation code there is nothing to query, so the caller gets Idle rather
        // than the cached info, and startDownload turns that into a reactivation message.
        val activationCode = updateStore.getActivationCode()
        if (activationCode.isNullOrEmpty()) return UpdateState.Idle.INSTANCE
        try {
            // The request runs on the IO dispatcher and returns a Retrofit Response; a thrown
            // exception lands in the generic catch below.
            val response: Response<ActivationResponse> = withContext(Dispatchers.IO) {
                ActivationRequestJob(activationCode, this@ForceUpdateHelper)()
            }
            var fresh: AppUpdateInfo? = null
            // Both the HTTP status and the body's own success flag must hold. Any other response
            // leaves fresh null and ends as Unreachable with the cached info.
            if (response.isSuccessful && response.body()?.success == true) {
                fresh = response.body()?.data?.appUpdate
            } else {
                a_2.a.h("Force update: URL refresh failed (${response.code()}), using cached")
            }
            // A successful response without appUpdate data is treated like a failure.
            if (fresh == null) return UpdateState.Unreachable(cached)
            val downloadUrl = fresh.downloadUrl
            if (!downloadUrl.isNullOrEmpty()) {
                val cachedCode = cached.latestVersionCode
                val freshCode = fresh.latestVersionCode
                // A version change needs both codes present and different: cached 300 with fresh
                // 305 gives VersionChanged. A missing code on either side gives Fresh, so the
                // download proceeds with the fresh info.
                return if (cachedCode != null && freshCode != null && cachedCode != freshCode) {
                    UpdateState.VersionChanged(fresh)
                } else {
                    UpdateState.Fresh(fresh)
                }
            }
            // A null or empty download URL returns the fresh info as NoDownloadUrl, so
            // startDownload can choose between a retry and a re-evaluation.
            return UpdateState.NoDownloadUrl(fresh)
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the download coroutine is not swallowed as a refresh
            // failure.
            throw e
        } catch (e: Exception) {
            a_2.a.g(e, "Force update: URL refresh failed, using cached")
        }
        // Reached only after a non-cancellation exception; the cached info lets the download go
        // ahead.
        return UpdateState.Unreachable(cached)
    }

    // Re-shows the stage for refreshed update info, or tears the stage down
    // when the update no longer applies to this install.
    private fun showUpdate(initialInfo: AppUpdateInfo) {
        // Ignored once the stage is gone, for example when the refresh finishes after reset().
        if (!active) {
            return
        }
        // Persist the latest server response.
        updateStore.saveUpdateInfo(initialInfo)

        val updateManager = pendingResult ?: UpdateManager(activity)

        val latestCode = initialInfo.latestVersionCode
        // The update still applies only when it is forced and available, its latest version code
        // is present and above 271, and the device's SDK level meets minAndroidVersion. A code of
        // 271 or a null code tears the stage down, and the info has already been saved even in
        // that case.
        if (!initialInfo.forceUpdate ||
            !initialInfo.updateAvailable ||
            latestCode == null ||
            latestCode <= 271 ||
            Build.VERSION.SDK_INT < initialInfo.minAndroidVersion
        ) {
            Log.w(
                "ShowBoxUpdate",
                "force_update_no_longer_applicable latest=$latestCode " +
                    "minSdk=${initialInfo.minAndroidVersion}"
            )
            // Capture the cleanup callback before reset() clears it.
            val withdraw = onCleanup
            // The running attempt is released before reset(), which does not cancel downloads
            // itself.
            releaseDownload()
            reset()
            a_2.a.a("Force update helper cleaned up")
            // Invoked last, after the stage is detached and every field is cleared.
            withdraw?.invoke()
            return
        }

        // Re-arms the stage with the new info; nothing downloads until the user presses Update Now
        // again.
        pendingUpdate = initialInfo
        downloadStarted = false
        downloadingShown = false
        setPhase(ForcePhase.IDLE)

        summaryText?.text = buildSummary(initialInfo)
        showChangelog(initialInfo)
        progressContainer?.visibility = View.GONE
        progressText?.visibility = View.GONE

        primaryButton?.apply {
            isEnabled = true
            isClickable = true
            text = "Update Now"
            background = makeBackground(ContextCompat.getColor(activity, R.color.settings_accent_blue))
        }
        // Focus is re-checked after layout because the primary button was just re-enabled.
        scheduleFocus()

        // Falls back to a generic phrase when the server sent no version name.
        val latestName = initialInfo.latestVersionName ?: "a new build"
        showStatus(
            "The available update has changed to version $latestName. " +
                "Press Update Now to continue.",
            isError = false
        )
    }

    // Puts the stage back into an actionable state and shows the error.
    private fun showRetry(message: String) {
        // Ignored after reset, so a late error cannot write to cleared views.
        if (!active) {
            return
        }
        // Releasing bumps generation, so any later callback from the failed attempt is dropped.
        releaseDownload()
        downloadStarted = false
        downloadingShown = false
        setPhase(ForcePhase.IDLE)
        showStatus(message, isError = true)
        // Unlike cancelDownload and showAlreadyFinishing, this path labels the button Retry and
        // leaves the error message visible.
        primaryButton?.apply {
            isEnabled = true
            isClickable = true
            text = "Retry"
            background = makeBackground(ContextCompat.getColor(activity, R.color.settings_accent_blue))
        }
        scheduleFocus()
        progressContainer?.visibility = View.GONE
        progressText?.visibility = View.GONE
    }

    /**
     * For name "2.0" and a positive size this gives "Version 2.0 is available" plus two spaces and
     * the formatted size in parentheses. A missing name reads "Unknown", and a null, zero or
     * negative size adds no suffix.
     */
    fun buildSummary(info: AppUpdateInfo): String = buildString {
        append("Version ${info.latestVersionName ?: "Unknown"} is available")

        val size = info.fileSize
        if (size != null && size > 0) {
            append("  (${CardViewUtils.formatSize(size)})")
        }
    }

    /**
     * Rounded background for the primary button; the 12 dp corner radius is converted to pixels
     * for this activity.
     */
    fun makeBackground(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = CardViewUtils.dpToPx(12, activity).toFloat()
        }
    }

    /**
     * Stops the current attempt without touching any view, so callers restore the stage
     * themselves. With no attempt running it only bumps generation.
     */
    fun releaseDownload() {
        // Bumping the counter first makes every listener callback from the running attempt fail
        // its `attempt != generation` check, so nothing from a cancelled download can reach the
        // stage.
        generation++
        job?.cancel()
        job = null
        // cancelActiveRun is called on the UpdateManager class, not the instance; the stored
        // instance only shows that this helper started a run.
        pendingResult?.let { UpdateManager.cancelActiveRun() }
        pendingResult = null
    }

    /**
     * Returns the stage to IDLE with an enabled Update Now button and hides the progress and
     * status views. Unlike showRetry, it leaves no message on screen.
     */
    fun cancelDownload() {
        if (!active) {
            return
        }

        releaseDownload()
        downloadStarted = false
        downloadingShown = false
        setPhase(ForcePhase.IDLE)
        primaryButton?.apply {
            isEnabled = true
            isClickable = true
            text = "Update Now"
            background = makeBackground(ContextCompat.getColor(activity, R.color.settings_accent_blue))
        }
        scheduleFocus()
        progressContainer?.visibility = View.GONE
        progressText?.visibility = View.GONE
        statusText?.visibility = View.GONE
        a_2.a.a("Force update: download cancelled by user")
    }

    // Checks the install session recorded at dispatch; when the install did
    // not go through, the stage returns to an actionable state.
    fun checkInstallVerdict() {
        // Only meaningful after InstallDispatched; in any other phase, or once inactive, the
        // verdict is not consulted.
        if (!active || phase != ForcePhase.INSTALL_DISPATCHED) return
        // InstallVerdictChecker judges the recorded session, which may be null.
        when (InstallVerdictChecker.verdict(installSession)) {
            // The phase stays INSTALL_DISPATCHED, so a later call can check the verdict again.
            ForceInstallVerdict.PENDING -> {
                progressText?.text = "Waiting for the system installer."
                showStatus(
                    "Waiting for the system installer. Press BACK to return to this screen.",
                    isError = false
                )
            }
            ForceInstallVerdict.RETRY -> {
                Log.w("ShowBoxUpdate", "force_surface_install_verdict=retry")
                if (active) {
                    // The session is cleared before cancelDownload returns the stage to IDLE.
                    // cancelDownload also hides the status text, so the message below has to be
                    // shown after it.
                    installSession = null
                    cancelDownload()
                }
                showStatus(
                    "The install did not finish. Press Update Now to try again.",
                    isError = false
                )
            }
        }
    }

    /** Reset state. Does NOT cancel downloads -- callers must call releaseDownload() first. */
    fun reset() {
        // Cleared first so that showStatus and the other guarded methods stop acting.
        active = false
        // Removing the stage and nulling contentView also makes postOnStage skip any delayed
        // action still queued on it.
        contentView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        contentView = null
        downloadStarted = false
        downloadingShown = false
        installSession = null
        pendingUpdate = null
        focusRetryPending = false
        summaryText = null
        changelogContainer = null
        changelogText = null
        secondaryButton = null
        primaryButton = null
        scrollView = null
        statusText = null
        anchorView = null
        progressText = null
        progressContainer = null
        // setPhase runs after the buttons are nulled, so refreshButtons returns at once instead of
        // touching detached views.
        setPhase(ForcePhase.IDLE)
        // Callbacks are dropped last, so a caller that needs one must read it before calling
        // reset.
        onIdle = null
        onInstallPermissionMissing = null
        onCleanup = null
    }

    /**
     * Reached when a teardown is already claimed or the UpdateManager reports Idle. It returns to
     * IDLE without releasing anything and keeps pendingUpdate, so the next press starts over with
     * the same info.
     */
    fun showAlreadyFinishing() {
        if (!active) return
        downloadStarted = false
        downloadingShown = false
        setPhase(ForcePhase.IDLE)
        progressContainer?.visibility = View.GONE
        progressText?.visibility = View.GONE
        primaryButton?.apply {
            isEnabled = true
            isClickable = true
            text = "Update Now"
            background = makeBackground(ContextCompat.getColor(activity, R.color.settings_accent_blue))
        }
        scheduleFocus()
        showStatus("An update is already finishing up. Please try again in a moment.", isError = false)
    }

    fun showChangelog(info: AppUpdateInfo) {
        val lines = info.changelog
        if (lines.isNullOrEmpty()) {
            changelogContainer?.visibility = View.GONE
            return
        }

        // At most the first six entries are shown, each prefixed with a bullet; eight entries show
        // six lines.
        changelogText?.text = lines
            .take(6)
            .joinToString("\n") { "• $it" }

        changelogContainer?.visibility = View.VISIBLE
    }

    // Posts refocus() to the stage so it runs after the pending layout pass.
    fun scheduleFocus() {
        if (!active) {
            return
        }
        postOnStage(0) { refocus(this) }
    }

    // Runs the action on the stage after the delay, unless the stage was
    // replaced or removed in the meantime.
    private fun postOnStage(delayMillis: Long, action: () -> Unit) {
        // Nothing is posted when there is no stage.
        val stage = contentView ?: return
        stage.postDelayed({
            // Identity check against the stage captured at post time: after reset or a new stage,
            // the action is skipped.
            if (contentView === stage) action()
        }, delayMillis)
    }

    fun runIdleAction() {
        // Outside IDLE, for example during a download, the idle callback is not run.
        if (active && phase == ForcePhase.IDLE) {
            onIdle?.invoke()
        }
    }

    /**
     * Every phase change passes through here so that refreshButtons, and through it
     * updateFocusLinks, matches the new phase.
     */
    fun setPhase(next: ForcePhase) {
        phase = next
        refreshButtons()
    }

    fun showStatus(message: String, isError: Boolean) {
        // After reset this does nothing, and with a null statusText the message is dropped.
        if (!active) return
        statusText?.let { status ->
            status.text = message
            status.setTextColor(
                ContextCompat.getColor(
                    activity,
                    if (isError) R.color.settings_logout_red else R.color.text_secondary
                )
            )
            status.visibility = View.VISIBLE
        }
    }

    // Starts the download once the network, install-permission and teardown
    // checks pass.
    fun startDownload() {
        // Checks run in order: active, pending info, IDLE and not already started, internet
        // capability, install permission, teardown claim. Only the network check shows an error,
        // and none of them moves the stage out of IDLE.
        if (!active) return
        val info = pendingUpdate ?: return
        if (phase != ForcePhase.IDLE || downloadStarted) return

        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = network?.let {
            connectivityManager.getNetworkCapabilities(it)
        }
        // Only the active network's INTERNET capability is checked; no active network counts as
        // offline.
        if (capabilities == null ||
            !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        ) {
            showStatus(
                "No internet connection. Please connect to the internet and try again.",
                isError = true
            )
            return
        }

        // Without install permission, hand off to the permission callback.
        if (!activity.packageManager.canRequestPackageInstalls()) {
            onInstallPermissionMissing?.invoke(info)
            return
        }

        // Nothing starts once a teardown has been claimed.
        if (LifecycleBoundary.isTeardownClaimed()) {
            Log.w("ShowBoxUpdate", "force_surface_refused_pre_refresh")
            showAlreadyFinishing()
            return
        }

        // Set before launching, so a second press during the refresh hits the guard above.
        downloadStarted = true
        setPhase(ForcePhase.PREPARING)
        // The attempt number captured here is what the listener compares against generation.
        val attempt = ++generation
        primaryButton?.apply {
            isClickable = false
            text = "Preparing download..."
            background = makeBackground(Color.parseColor("#555555"))
        }
        progressContainer?.visibility = View.VISIBLE
        progressText?.visibility = View.VISIBLE
        progressText?.text = "Preparing download..."
        showStatus("Press BACK to cancel", isError = false)
        downloadingShown = false

        // The manager is stored before launch so that releaseDownload can cancel its run even
        // while the refresh is still in progress.
        val updateManager = UpdateManager(activity).also { pendingResult = it }
        job = activity.lifecycleScope.launch {
            // Runs before any download; the returned state decides whether to download, re-show
            // the stage or show an error.
            val tick = refreshInfo(info)
            val fresh: AppUpdateInfo = when (tick) {
                        is UpdateState.VersionChanged -> {
                            // A changed version goes back to the user: showUpdate re-arms the
                            // stage or tears it down, and this attempt ends without downloading.
                            showUpdate(tick.fresh)
                            return@launch
                        }


                        // No download URL: a still-forced update waits for a
                        // retry; anything else is re-evaluated.
                        is UpdateState.NoDownloadUrl -> {
                            val url = tick.fresh
                            if (url.forceUpdate && url.updateAvailable) {
                                // The info is saved and kept as pending, so pressing Retry
                                // refreshes again from it.
                                updateStore.saveUpdateInfo(url)
                                pendingUpdate = url
                                showRetry(
                                    "This update is temporarily unavailable. Please " +
                                        "try again in a few minutes, or contact " +
                                        "support if it continues."
                                )
                            } else {
                                // Here the update is either not forced or not available, so
                                // showUpdate takes its teardown path.
                                showUpdate(url)
                            }
                            return@launch
                        }

                        is UpdateState.Fresh -> {
                            // Saved before the force check, so the store holds the fetched info
                            // even when the update has been withdrawn.
                            updateStore.saveUpdateInfo(tick.info)
                            if (!tick.info.forceUpdate || !tick.info.updateAvailable) {
                                // showUpdate tears the stage down here, since one of its first two
                                // conditions fails.
                                showUpdate(tick.info)
                                return@launch
                            }
                            tick.info
                        }

                        is UpdateState.Unreachable -> tick.cached

                        else -> {
                            // Any other state, including the Idle returned when no activation code
                            // is stored, needs reactivation rather than a download.
                            showRetry(
                                "No activation found on this device. Please reactivate it."
                            )
                            return@launch
                        }
                    }
                    // Unreachable arrives here with the cached info and Fresh with the fetched
                    // one; either becomes the pending info for later retries.
                    pendingUpdate = fresh
                    // Set by InstallDispatched; from then on every further state from this attempt
                    // is ignored.
                    var dispatched = false

                    // The coroutine stays suspended for the whole download.
                    val listener = object : UpdateManager.UpdateListener {
                        override fun onState(state: UpdateManager.UpdateState) {
                            // GUARD AGAINST STALE UPDATES
                            if (!active || attempt != generation) return
                            // After dispatch the phase must stay INSTALL_DISPATCHED for
                            // checkInstallVerdict, so later states such as Error cannot reset it.
                            if (dispatched) return

                            when (state) {
                                is UpdateManager.UpdateState.Downloading -> {
                                    // setPhase runs on every progress state, so button and focus
                                    // state are re-applied each time.
                                    setPhase(ForcePhase.DOWNLOADING)
                                    val progress = state.progress
                                    setProgress(progress)
                                    val downloaded = CardViewUtils.formatSize(state.downloadedBytes)
                                    // Progress 42 with a known total reads "42% - <downloaded> /
                                    // <total>"; with totalBytes of 0 or less only the downloaded
                                    // size is shown.
                                    progressText?.text =
                                        if (state.totalBytes > 0) {
                                            val total = CardViewUtils.formatSize(state.totalBytes)
                                            "$progress% - $downloaded / $total"
                                        } else {
                                            "Downloading... $downloaded"
                                        }

                                    // The label is set only once.
                                    if (!downloadingShown) {
                                        downloadingShown = true
                                        primaryButton?.text = "Downloading..."
                                    }
                                }

                                is UpdateManager.UpdateState.Verifying -> {
                                    setPhase(ForcePhase.VERIFYING)
                                    val progress = state.progress
                                    setProgress(progress)
                                    progressText?.text = "Verifying download... $progress%"
                                    primaryButton?.text = "Verifying..."
                                }

                                is UpdateManager.UpdateState.PreparingInstall -> {
                                    setPhase(ForcePhase.PREPARING_INSTALL)
                                    primaryButton?.text = "Preparing to install..."
                                    // While finalizing, the bar is pinned full; otherwise it
                                    // follows the copied bytes against the total.
                                    if (state.finalizing) {
                                        setProgress(100)
                                        progressText?.text = "Finalizing the install package..."
                                    } else {
                                        setProgress(state.progress)
                                        progressText?.text =
                                            "${state.progress}% - ${
                                                CardViewUtils.formatSize(state.copiedBytes)
                                            } / ${CardViewUtils.formatSize(state.totalBytes)}"
                                    }
                                }

                                is UpdateManager.UpdateState.InstallDispatched -> {
                                    // Marked first so nothing that follows this state can move the
                                    // phase back.
                                    dispatched = true
                                    setPhase(ForcePhase.INSTALL_DISPATCHED)
                                    installSession = state.attemptId
                                    // downloadStarted is cleared here, yet startDownload still
                                    // refuses to run while the phase is INSTALL_DISPATCHED.
                                    downloadStarted = false
                                    downloadingShown = false
                                    setProgress(100)
                                    progressText?.text = "Handed to the system installer."
                                    primaryButton?.text = "Waiting for the installer..."
                                    // A null attempt id gets the "press BACK and try again"
                                    // wording, since checkInstallVerdict then has no session to
                                    // judge.
                                    showStatus(
                                        if (state.attemptId == null) {
                                            "Follow the system prompt to finish. " +
                                                "If no prompt appeared, press BACK and try again."
                                        } else {
                                            "Waiting for the system installer. Confirm " +
                                                "the prompt to finish, or press BACK to " +
                                                "return to this screen."
                                        },
                                        isError = false
                                    )
                                    // The first verdict check runs half a second later, and only
                                    // if the same stage is still shown.
                                    postOnStage(500) {
                                        checkInstallVerdict()
                                    }
                                }

                                is UpdateManager.UpdateState.Idle -> showAlreadyFinishing()

                                is UpdateManager.UpdateState.Error -> {
                                    // showRetry releases the attempt, which bumps generation, so
                                    // anything the failed run reports afterwards is dropped.
                                    showRetry(state.message)
                                }
                            }
                        }
                    }
                    withContext(Dispatchers.IO) {
                        // Receives the IO scope, the listener and the chosen info; the launched
                        // coroutine stays suspended here until the call returns or the job is
                        // cancelled.
                        updateManager.runDownloadAndInstall(this, listener, fresh)
                    }
        }
    }

    /**
     * Rebinds the focus graph to the current scroll and phase state: the
     * secondary button is reachable only while the stage is idle.
     */
    fun updateFocusLinks() {
        // All three views must exist, otherwise no links are changed.
        val button = primaryButton ?: return
        val wrap = secondaryButton ?: return
        val scroll = scrollView ?: return

        // -1 tests upward and 1 downward; content that fits on screen gives the scroll view no
        // focus stop.
        val canScroll = scroll.canScrollVertically(-1) ||
            scroll.canScrollVertically(1)
        // A scroll view that can no longer scroll hands focus to the button.
        if (!canScroll && scroll.hasFocus()) {
            button.requestFocus()
        }

        scroll.isFocusable = canScroll
        scroll.isFocusableInTouchMode = canScroll
        // Up, left and right from the scroll view point back at itself, so D-pad focus cannot
        // leave the stage from there; down always reaches the primary button.
        scroll.nextFocusUpId = scroll.id
        scroll.nextFocusDownId = button.id
        scroll.nextFocusLeftId = scroll.id
        scroll.nextFocusRightId = scroll.id

        val idle = active && phase == ForcePhase.IDLE
        // When the view is scrollable and idle, up goes to the scroll view and down to the
        // secondary button. When it is not scrollable and busy, up and down both point at the
        // primary button itself, pinning focus there.
        button.nextFocusUpId = when {
            canScroll -> scroll.id
            idle -> wrap.id
            else -> button.id
        }
        button.nextFocusDownId = if (idle) wrap.id else button.id
        button.nextFocusLeftId = button.id
        button.nextFocusRightId = button.id
        // The secondary button only links back to the primary one, with left and right looped onto
        // itself.
        wrap.nextFocusUpId = button.id
        wrap.nextFocusDownId = button.id
        wrap.nextFocusLeftId = wrap.id
        wrap.nextFocusRightId = wrap.id
    }

    fun refreshButtons() {
        val wrap = secondaryButton ?: return
        val enabled = active && phase == ForcePhase.IDLE
        // Focus is moved off the secondary button before it stops being focusable, so the D-pad is
        // not left on a disabled view.
        if (!enabled && wrap.hasFocus()) {
            primaryButton?.requestFocus()
        }
        wrap.isEnabled = enabled
        wrap.isClickable = enabled
        wrap.isFocusable = enabled
        wrap.isFocusableInTouchMode = enabled
        // Visibility depends only on active: during a download the button stays visible at 45
        // percent alpha but cannot take focus.
        wrap.visibility = if (active) View.VISIBLE else View.GONE
        wrap.alpha = if (enabled) 1f else 0.45f
        // The links are rebuilt on every call because the idle state decides where the primary
        // button leads.
        updateFocusLinks()
    }

    // Sizes the progress fill to the given percentage of its parent's width.
    // While the parent is not measured yet, a single retry is posted.
    fun setProgress(percentage: Int) {
        // Nothing happens without a fill view whose parent is a ViewGroup track.
        val anchor = anchorView ?: return
        val track = anchor.parent as? ViewGroup ?: return
        // An unmeasured track has width 0, so a single retry is posted for after layout. Further
        // calls while it is pending return without effect.
        if (track.width == 0) {
            if (focusRetryPending) return
            focusRetryPending = true
            postOnStage(0) {
                focusRetryPending = false
                // Skipped if the fill view was replaced in the meantime.
                if (anchorView === anchor) setProgress(percentage)
            }
            return
        }
        // A 600 px track at 42 percent gives 600 * 42 / 100 = 252 px; 150 is clamped to 100 and -5
        // to 0.
        val target = (track.width * percentage.coerceIn(0, 100) / 100).coerceAtLeast(0)
        val lp = anchor.layoutParams
        // An unchanged width returns here, so no new layout params are set.
        if (lp?.width == target) return
        // The fill's height matches the track, and new FrameLayout params replace the old ones.
        anchor.layoutParams = FrameLayout.LayoutParams(target, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Static entry points for Java callers; both act only on the helper passed in.
     */
    companion object {
        /** Moves focus to the primary button of [helper] when nothing visible and focusable holds it. */
        @JvmStatic
        fun refocus(helper: ForceUpdateHelper) {
            // Focus moves to the primary button when nothing in the stage is focused, when the
            // stage itself holds focus, or when the focused view is hidden, disabled or not
            // focusable.
            val stage = helper.contentView ?: return
            val focused = stage.findFocus()
            if (focused == null || focused === stage || !focused.isShown ||
                !focused.isEnabled || !focused.isFocusable) {
                helper.primaryButton?.requestFocus()
            }
        }

        /** Re-fetches the update info of [helper] for its stored activation code (see refreshInfo). */
        @JvmStatic
        suspend fun refreshDownloadUrl(helper: ForceUpdateHelper, cached: AppUpdateInfo): UpdateState =
            helper.refreshInfo(cached)
    }
}
