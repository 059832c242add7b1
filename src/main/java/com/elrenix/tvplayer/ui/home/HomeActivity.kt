/*
 * Hosts the home screen, choosing its fragment from the saved home theme, and lays a full-screen
 * forced-update overlay over it when stored update info calls for one. onCreate sends a user
 * without a session token to activation and loads the home fragment. It then checks for an update
 * at once, on each resume and on each emission of ActivationManager.counterFlow while resumed.
 * While the overlay is up, the fragment container's descendants cannot take focus,
 * dispatchKeyEvent filters keys and Back goes to the helper; clearForceUpdateHelper undoes this
 * and hands a FocusRestore to showHomeFragment. Helper callbacks capture the run id and pass
 * through isActiveSession, so a stale helper or run does nothing.
 */
package com.elrenix.tvplayer.ui.home

import app.activation.ForceUpdateHelper
import app.activation.MaxWidthLinearLayout
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.home.cinematic.CinematicHomeFragment
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.ShowBoxApplication
import com.elrenix.tvplayer.ui.activation.ActivationActivity
import com.elrenix.tvplayer.utils.BackPressPolicy
import home.HomeFragment as AudioBrowseFragment
import home.HomeHenSoftFragment
import home.PreCacheFavoriteImages
import coil.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import okhttp3.OkHttpClient
import app.playback2.ActivationManager
import app.playback2.FavoritesManager
import app.playback2.PlaybackMark
import app.playback2.PressTracker
import storage.ServiceAvailability
import app.playback2.SessionStore
import app.playback2.SettingsPreferences
import app.ui.CardViewUtils as DisplayUtils
import app.vod.VodRepository
import java.util.concurrent.TimeUnit

class HomeActivity : FragmentActivity() {

    /**
     * Set to true only after setContentView in onCreate, and back to false at the start of
     * onDestroy. Every entry point that touches views checks it first.
     */
    @JvmField var inActive = false
    /**
     * Copied once from playbackMark.positionMs in onCreate. Update checks and callbacks compare it
     * with the current positionMs and do nothing when they differ, e.g. a run id of 5 while
     * positionMs now reads 6.
     */
    @JvmField var runId : Long = -1L
    /**
     * The overlay currently shown. Callbacks compare their own helper to it by identity (===), so
     * an older helper's late callback is ignored.
     */
    @JvmField var forceUpdateHelper: ForceUpdateHelper? = null
    /**
     * True from the moment the overlay is built until clearForceUpdateHelper. While it is true,
     * showHomeFragment, a second overlay and the exit dialog are all blocked.
     */
    @JvmField var forceUpdateShown = false

    /**
     * current holds the centre/Enter press in progress while the overlay is up. previous holds a
     * press whose remaining events dispatchKeyEvent swallows.
     */
    @JvmField val pressTracker = PressTracker()
    /**
     * Dismissed when the overlay appears and in onDestroy. The dialog's own dismiss listener
     * clears this field only if it still points at that same dialog.
     */
    @JvmField var exitDialog: AlertDialog? = null
    /**
     * The view that had focus inside the fragment container when the overlay appeared.
     * clearForceUpdateHelper hands it to a FocusRestore.
     */
    private var savedFocusView: View? = null
    /**
     * The container's descendantFocusability before the overlay blocked it. clearForceUpdateHelper
     * writes it back before focus is restored.
     */
    private var savedFocusability: Int = ViewGroup.FOCUS_AFTER_DESCENDANTS
    /**
     * Incremented when the overlay opens, when it closes and in onDestroy. A posted focus restore
     * runs only if its token still equals this value.
     */
    @JvmField var focusRestoreToken: Long = 0
    /**
     * A pending focus restore. It is cleared when it runs, when a replace transaction commits, or
     * when a new overlay opens.
     */
    @JvmField var focusRestore: FocusRestore? = null

    private lateinit var activationPreferences: ActivationManager

    /**
     * Read from the application on every access, so each comparison sees the current positionMs
     * and watched values.
     */
    val playbackMark: PlaybackMark get() = (application as ShowBoxApplication).stateStore

    fun showHomeFragment() {
        if (!inActive || isFinishing || isDestroyed || forceUpdateShown) return
        // Committing a transaction after the state is saved would throw, so the method waits for a
        // later call such as the next onResume.
        if (supportFragmentManager.isStateSaved) return

        val prefs = SettingsPreferences(this)
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)

        // Check: is the current visible fragment the correct home theme?
        val expectedHomeClass = when (prefs.getHomeTheme()) {
            "hensoft" -> HomeHenSoftFragment::class.java
            "cinematic" -> CinematicHomeFragment::class.java
            else -> AudioBrowseFragment::class.java
        }
        // Matching uses the exact runtime class, so a subclass of the expected fragment would
        // count as a mismatch.
        val currentHomeClass = currentFragment?.let { it::class.java }

        // The theme changed while the home screen was away, so the fragment is replaced. The saved
        // focus view belonged to the old fragment, so the restore is dropped once the commit runs.
        // An empty container (null fragment) takes the else branch instead.
        if (currentFragment != null && currentHomeClass != expectedHomeClass) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            transaction.replace(R.id.fragment_container, createHomeFragment(prefs))
            transaction.runOnCommit { focusRestore = null }
            transaction.commit()
        } else {
            focusRestore?.let { restore ->
                findViewById<ViewGroup>(R.id.fragment_container)?.post {
                    if (focusRestore == restore && restore.token == focusRestoreToken) {
                        focusRestore = null
                        restore.focusView?.requestFocus()
                    }
                }
            }
        }
    }

    /** Whether [helper] is still the live force-update overlay of run [expectedRunId]. */
    fun isActiveSession(helper: ForceUpdateHelper, expectedRunId: Long): Boolean {
        // The helper must be the same instance as the current one and still showing. The captured
        // run id must equal both runId and playbackMark.positionMs, and the state must not be watched.
        if (!inActive || isFinishing || isDestroyed || !forceUpdateShown) return false
        // The helper must be the current one by identity, must still be active, and must belong to
        // this instance's run.
        if (forceUpdateHelper !== helper || !helper.active || runId != expectedRunId) return false
        return playbackMark.positionMs == expectedRunId && !playbackMark.watched
    }

    /**
     * Compared with == at the posted restore; as a data class, that compares both the view and the
     * token.
     */
    data class FocusRestore(@JvmField val focusView: View?, @JvmField val token: Long)

    /**
     * Ties the result of the permission screen back to the helper and run that asked for it.
     */
    data class PendingInstallPermission(val helper: ForceUpdateHelper, val runId: Long)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sessionManager = (application as ShowBoxApplication).sessionManager
        activationPreferences = ActivationManager(this)
        /**
         * Captured before the token check, so every later comparison uses this instance's value.
         */
        runId = playbackMark.positionMs

        /**
         * This returns before setContentView with inActive still false, so the guards in the other
         * methods bail out.
         */
        if (!sessionManager.hasToken()) {
            // Clearing the task leaves no home screen behind the activation screen.
            startActivity(Intent(this, ActivationActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
            finish()
            return
        }

        setContentView(R.layout.activity_home)
        inActive = true

        val log = AppLog.sink
        log.log("HomeActivity: Created")

        /**
         * Only on first creation. After recreation the fragment manager restores the fragment
         * already in the container.
         */
        if (savedInstanceState == null) {
            val fragment = createHomeFragment(SettingsPreferences(this))
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
            log.log("HomeActivity: ${fragment::class.java.simpleName} loaded")
        }

        // Check for a new app version
        showForceUpdateIfNeeded()

        // Re-run the update check each time the update counter changes while resumed.
        lifecycleScope.launch {
            // Collection starts on each resume and is cancelled on pause, so emissions while
            // paused are missed. The check in onResume covers those.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                ActivationManager.counterFlow.collect {
                    showForceUpdateIfNeeded()
                }
            }
        }

        // Pre-cache favorite movie/series images in background
        preCacheFavoriteImages()
    }

    /**
     * Background pre-cache of favorite item images.
     */
    private fun preCacheFavoriteImages() {
        // Skip VOD image pre-caching when region-locked and VOD is blocked.
        val serviceAvailability = ServiceAvailability(this)
        // Skipped only when both the region lock and the VOD block apply; either one alone still
        // pre-caches.
        if (serviceAvailability.isRegionLocked() && serviceAvailability.isVodBlocked()) {
            AppLog.sink.log("HomeActivity: VOD geo-blocked — skipping preCacheFavoriteImages")
            return
        }
        val favorites = FavoritesManager(this).getFavorites()
        if (favorites.isEmpty()) {
            AppLog.sink.log("HomeActivity: No favorites to pre-cache")
            return
        }
        AppLog.sink.log("HomeActivity: Pre-caching ${favorites.size} favorite images in background")
        val vodRepository = VodRepository(SessionStore(this))
        // A new ImageLoader is built on each call and passed to the pre-cache task.
        val imageLoader = ImageLoader.Builder(this).build()

        // Runs on the IO dispatcher within lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            // The task object is built and then run at once through its invoke operator.
            PreCacheFavoriteImages(
                favorites = favorites,
                cacheRepository = vodRepository,
                hostActivity = this@HomeActivity,
                imageCache = imageLoader
            )()
        }
    }

    companion object {
        // Index constant the decompiled install-permission callback reads.
        const val INDEX_ZERO = 0

        /**
         * Maps the saved theme to a new fragment; an unknown value gets the default fragment. If
         * building the cinematic fragment throws, the theme is saved as "modern" and the default
         * is returned. showHomeFragment then expects the default class from that point on.
         */
        fun createHomeFragment(prefs: SettingsPreferences): Fragment {
            val theme = prefs.getHomeTheme()
            return when {
                theme == "hensoft" -> HomeHenSoftFragment()
                theme == "cinematic" -> {
                    try {
                        CinematicHomeFragment()
                    } catch (t: Throwable) {
                        android.util.Log.e("HomeActivity", "Cinematic home failed to build — falling back to Modern", t)
                        prefs.setHomeTheme("modern")
                        AudioBrowseFragment()
                    }
                }
                else -> AudioBrowseFragment()
            }
        }

        /** Clears the force-update state of [activity] if [helper] is its current overlay, then restores the home screen. */
        @JvmStatic
        fun clearForceUpdateHelper(activity: HomeActivity, helper: ForceUpdateHelper) {
            // A stale helper does nothing, so a late cleanup cannot tear down a newer overlay.
            if (activity.forceUpdateHelper === helper) {
                // Must be false before showHomeFragment below, which returns early while it is
                // true.
                activity.forceUpdateShown = false
                activity.forceUpdateHelper = null
                activity.pendingInstallPermission = null
                activity.installPermissionRequested = false
                val focusedView = activity.savedFocusView
                activity.savedFocusView = null
                // Focusability comes back before the restore is posted, so the saved view can take
                // focus again.
                activity.findViewById<ViewGroup>(R.id.fragment_container)?.descendantFocusability = activity.savedFocusability
                // The new token invalidates any earlier restore still waiting in the queue.
                activity.focusRestoreToken++
                activity.focusRestore = FocusRestore(focusedView, activity.focusRestoreToken)
                // This either replaces the fragment, if the theme changed, or posts the focus
                // restore.
                activity.showHomeFragment()
            }
        }
    }

    // ── App update ────────────────────────────────────────────────────────────

    /**
     * Shows the force update overlay when a forced update to a newer version is available
     * for this Android version and the overlay is not already shown.
     */
    private fun showForceUpdateIfNeeded() {
        if (!inActive || isFinishing || isDestroyed) return
        // Stops if the run id no longer matches, so a stale run never shows the overlay.
        if (runId != playbackMark.positionMs) return
        if (playbackMark.watched || forceUpdateShown) return

        // Without stored update info there is nothing to show.
        val updateInfo = activationPreferences.getUpdateInfo() ?: return

        val prefs = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

        // Only show when a newer forced update is available and this Android version supports it
        val hasAndroidSession = (application as ShowBoxApplication).sessionManager.hasToken()
        val latestVersionCode = updateInfo.latestVersionCode
        // Only version codes above 271 count: 272 qualifies, while 271 or a null code does not.
        val isNewerVersion = latestVersionCode != null && latestVersionCode > 271
        // For example, a minimum of 26 on a device with SDK 25 shows nothing.
        val isSupportedAndroid = Build.VERSION.SDK_INT >= updateInfo.minAndroidVersion
        // Every condition must pass. A missing session token, or an update that is not marked
        // forced, also ends the check here.
        if (playbackMark.watched || forceUpdateShown || !hasAndroidSession || !updateInfo.updateAvailable ||
            !updateInfo.forceUpdate || !isNewerVersion || !isSupportedAndroid
        ) return

        // The exit dialog is closed so it cannot sit over or under the overlay.
        exitDialog?.dismiss()
        val fragmentHost = findViewById<ViewGroup>(R.id.fragment_container)
        // findFocus returns the focused view inside the container, or null if focus is elsewhere.
        savedFocusView = fragmentHost.findFocus()
        savedFocusability = fragmentHost.descendantFocusability
        // A new token plus a null restore cancels any focus restore still pending from an earlier
        // overlay.
        focusRestoreToken++
        focusRestore = null

        // Set before the helper exists, so a counterFlow emission or onResume arriving during
        // construction returns early.
        forceUpdateShown = true
        val shownRunId = runId
        installPermissionRequested = false
        val helper = ForceUpdateHelper(this, activationPreferences)
        forceUpdateHelper = helper
        // Opens the system screen for allowing installs from unknown sources for this package. The
        // pending record is stored before launch so the result callback can find the helper and
        // run.
        helper.onInstallPermissionMissing = { _ -> val intent = Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, android.net.Uri.parse("package:$packageName"))
            if (isActiveSession(helper, shownRunId)) {
                pendingInstallPermission = PendingInstallPermission(helper, shownRunId)
                installPermissionRequested = true
                installPermissionLauncher.launch(intent)
            }
        }
        // The same identity and run checks guard cleanup, so only the live overlay is cleared.
        helper.onCleanup = {
            if (isActiveSession(helper, shownRunId)) clearForceUpdateHelper(this, helper)
        }
        helper.onIdle = {
            if (isActiveSession(helper, shownRunId)) {
                // "Ignore until next run": the rest of the press that chose it is swallowed and
                // the overlay is taken down before the home screen comes back.
                pressTracker.previous = pressTracker.current
                pressTracker.current = null
                // The download is released and the helper reset before clearForceUpdateHelper
                // restores the home screen.
                helper.releaseDownload()
                helper.reset()
                clearForceUpdateHelper(this, helper)
            }
        }

        // The helper was just created, so it is normally inactive and the overlay gets built.
        if (!helper.active) {
            helper.active = true
            helper.pendingUpdate = updateInfo
            val activity = helper.activity
            val content = activity.findViewById<ViewGroup>(android.R.id.content)

            // Full-screen dimmed overlay holding the update card
            val overlay = FrameLayout(activity)
            overlay.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            overlay.setBackgroundColor(Color.parseColor("#CC0A0C10"))
            // A clickable, focusable full-screen layer consumes touches so they never reach the
            // home content beneath it.
            overlay.isClickable = true
            overlay.isFocusable = true
            overlay.isFocusableInTouchMode = true
            overlay.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

            val cardBackground = GradientDrawable()
            cardBackground.setColor(Color.parseColor("#252525"))
            cardBackground.cornerRadius = DisplayUtils.dpToPx(24, activity).toFloat()
            val cardMargin = DisplayUtils.dpToPx(16, activity)
            val card = MaxWidthLinearLayout(activity)
            card.orientation = LinearLayout.VERTICAL
            card.background = cardBackground
            // Padding values here and below are raw pixels, unlike the corner radius and margins,
            // which go through dpToPx.
            card.setPadding(48, 40, 48, 36)
            card.gravity = Gravity.CENTER_HORIZONTAL
            val cardParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            cardParams.gravity = Gravity.CENTER
            cardParams.setMargins(cardMargin, cardMargin, cardMargin, cardMargin)
            card.layoutParams = cardParams

            // Scrollable text area; it never takes focus itself
            val scrollView = ScrollView(activity)
            scrollView.id = View.generateViewId()
            scrollView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
            scrollView.isFocusable = false
            scrollView.isFocusableInTouchMode = false
            // Blocking descendants keeps the text column out of focus search. D-pad movement stays
            // on the buttons, and the scroll view's own key listener is set at the end.
            scrollView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            scrollView.isSmoothScrollingEnabled = false
            scrollView.overScrollMode = View.OVER_SCROLL_NEVER
            val column = LinearLayout(activity)
            column.orientation = LinearLayout.VERTICAL
            column.gravity = Gravity.CENTER_HORIZONTAL
            column.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            scrollView.addView(column)
            card.addView(scrollView)
            // The helper keeps references to these views to update them later, as it does with the
            // summary, changelog, progress and button views below.
            helper.scrollView = scrollView

            val icon = TextView(activity)
            icon.text = "\u26a0\ufe0f"
            icon.textSize = 40f
            icon.gravity = Gravity.CENTER
            icon.setPadding(0, 0, 0, 16)
            column.addView(icon)

            val title = TextView(activity)
            title.text = "Software Update"
            title.textSize = 22f
            title.setTextColor(ContextCompat.getColor(activity, R.color.settings_accent_blue))
            val bold = Typeface.DEFAULT_BOLD
            title.typeface = bold
            title.gravity = Gravity.CENTER
            title.setPadding(0, 0, 0, 12)
            column.addView(title)

            val message = TextView(activity)
            message.text = helper.buildSummary(updateInfo)
            message.textSize = 15f
            message.setTextColor(ContextCompat.getColor(activity, R.color.text_primary))
            message.gravity = Gravity.CENTER
            message.setPadding(0, 0, 0, 16)
            helper.summaryText = message
            column.addView(message)

            val hint = TextView(activity)
            hint.text = "Update ShowBox now, or ignore this message until the next app run."
            hint.textSize = 14f
            hint.setTextColor(ContextCompat.getColor(activity, R.color.text_primary))
            hint.gravity = Gravity.CENTER
            hint.setPadding(0, 0, 0, 16)
            column.addView(hint)

            val divider = View(activity)
            val dividerParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2)
            dividerParams.setMargins(0, 4, 0, 16)
            divider.layoutParams = dividerParams
            divider.setBackgroundColor(Color.parseColor("#333333"))
            column.addView(divider)

            val changelogContainer = LinearLayout(activity)
            changelogContainer.orientation = LinearLayout.VERTICAL
            val changelogParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            changelogParams.bottomMargin = 16
            changelogContainer.layoutParams = changelogParams
            val changelogText = TextView(activity)
            changelogText.textSize = 13f
            changelogText.setTextColor(Color.parseColor("#888888"))
            changelogText.setPadding(8, 0, 8, 0)
            changelogContainer.addView(changelogText)
            column.addView(changelogContainer)
            helper.changelogContainer = changelogContainer
            helper.changelogText = changelogText
            helper.showChangelog(updateInfo)

            // Download progress bar, hidden until a download runs
            val trackBackground = GradientDrawable()
            trackBackground.setColor(Color.parseColor("#33FFFFFF"))
            trackBackground.cornerRadius = DisplayUtils.dpToPx(8, activity).toFloat()
            val progressTrack = FrameLayout(activity)
            val trackParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 16)
            trackParams.topMargin = 8
            trackParams.bottomMargin = 4
            progressTrack.layoutParams = trackParams
            progressTrack.background = trackBackground
            // Both the track and the fill start hidden; the fill starts zero pixels wide inside
            // the track.
            progressTrack.visibility = View.GONE
            val progressFill = View(activity)
            val fillBackground = GradientDrawable()
            fillBackground.setColor(ContextCompat.getColor(activity, R.color.settings_accent_blue))
            fillBackground.cornerRadius = DisplayUtils.dpToPx(8, activity).toFloat()
            progressFill.background = fillBackground
            progressFill.layoutParams = FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            progressTrack.addView(progressFill)
            helper.anchorView = progressFill
            helper.progressContainer = progressTrack
            card.addView(progressTrack)

            val statusText = TextView(activity)
            statusText.text = ""
            statusText.textSize = 13f
            statusText.setTextColor(Color.parseColor("#888888"))
            statusText.gravity = Gravity.CENTER
            statusText.visibility = View.GONE
            statusText.setPadding(0, 0, 0, 12)
            helper.progressText = statusText
            card.addView(statusText)

            val updateBackground = helper.makeBackground(
                ContextCompat.getColor(activity, R.color.settings_accent_blue)
            )
            val updateButton = TextView(activity)
            updateButton.text = "Update Now"
            updateButton.textSize = 17f
            updateButton.setTextColor(Color.WHITE)
            updateButton.typeface = bold
            updateButton.gravity = Gravity.CENTER
            updateButton.maxLines = 2
            updateButton.background = updateBackground
            updateButton.isFocusable = true
            updateButton.isFocusableInTouchMode = true
            updateButton.setPadding(48, 20, 48, 20)
            val updateParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            updateParams.topMargin = 12
            updateButton.layoutParams = updateParams
            // A focused button gets a white 2 dp stroke; losing focus sets the stroke width to 0.
            updateButton.setOnFocusChangeListener { view, hasFocus -> (view.background as? GradientDrawable)?.setStroke(if (hasFocus) DisplayUtils.dpToPx(2, activity) else 0, if (hasFocus) Color.WHITE else 0) }
            updateButton.setOnClickListener { helper.startDownload() }
            // Only a key-down of centre or Enter starts the download and is consumed. Key-ups and
            // other keys return false and keep normal handling.
            updateButton.setOnKeyListener { _, keyCode, event -> (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)).also { if (it) helper.startDownload() } }
            updateButton.id = View.generateViewId()
            // Keep D-pad focus on the button in every direction
            updateButton.nextFocusUpId = updateButton.id
            updateButton.nextFocusDownId = updateButton.id
            updateButton.nextFocusLeftId = updateButton.id
            updateButton.nextFocusRightId = updateButton.id
            helper.primaryButton = updateButton
            card.addView(updateButton)

            val ignoreButton = TextView(activity)
            ignoreButton.id = View.generateViewId()
            ignoreButton.text = "Ignore until next run"
            ignoreButton.textSize = 17f
            ignoreButton.setTextColor(Color.WHITE)
            ignoreButton.typeface = bold
            ignoreButton.gravity = Gravity.CENTER
            ignoreButton.maxLines = 2
            ignoreButton.background = helper.makeBackground(Color.parseColor("#454545"))
            ignoreButton.isFocusable = true
            ignoreButton.isFocusableInTouchMode = true
            ignoreButton.setPadding(48, 20, 48, 20)
            val ignoreParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            ignoreParams.topMargin = 8
            ignoreButton.layoutParams = ignoreParams
            ignoreButton.setOnFocusChangeListener { view, hasFocus -> (view.background as? GradientDrawable)?.setStroke(if (hasFocus) DisplayUtils.dpToPx(2, activity) else 0, if (hasFocus) Color.WHITE else 0) }
            ignoreButton.setOnClickListener { helper.runIdleAction() }
            // Consumes both the down and the up of centre and Enter. It acts only on the first
            // down (repeatCount 0), so holding the key does not run the action again.
            ignoreButton.setOnKeyListener { _, keyCode, event -> (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER).also { if (it && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) helper.runIdleAction() } }
            helper.secondaryButton = ignoreButton
            card.addView(ignoreButton)

            val errorText = TextView(activity)
            errorText.text = ""
            errorText.textSize = 13f
            errorText.setTextColor(ContextCompat.getColor(activity, R.color.settings_logout_red))
            errorText.gravity = Gravity.CENTER
            errorText.visibility = View.GONE
            errorText.setPadding(0, 12, 0, 0)
            errorText.maxLines = 3
            helper.statusText = errorText
            card.addView(errorText)

            overlay.addView(card)
            // Added to the window's content root, so the overlay covers the fragment container.
            content.addView(overlay)
            helper.contentView = overlay
            scrollView.setOnKeyListener(app.activation.ScrollKeyListener(helper, overlay, scrollView, updateButton))
            val layoutListener = app.activation.LayoutChangeListener(helper, overlay)
            scrollView.addOnLayoutChangeListener(layoutListener)
            column.addOnLayoutChangeListener(layoutListener)
            helper.refreshButtons()
            helper.scheduleFocus()
            // A second focus attempt 100 ms later runs only if the helper is still active and the
            // overlay is still attached.
            val focusUpdateButton = Runnable { helper.primaryButton?.requestFocus() }
            helper.contentView?.let { shownOverlay ->
                shownOverlay.postDelayed({
                    if (helper.active && shownOverlay.isAttachedToWindow) focusUpdateButton.run()
                }, 100L)
            }
            AppLog.sink.log("Force update screen shown for version ${updateInfo.latestVersionName}")
        }
        // Keep the home fragment's children from taking focus while the overlay is up.
        fragmentHost.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    // ── Key events ────────────────────────────────────────────────────────────

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        val downTime = event.downTime
        val isUp = event.action == KeyEvent.ACTION_UP
        // Swallow the rest of a key press that is marked as already handled
        val suppressed = pressTracker.previous
        if (suppressed != null && keyCode == suppressed.keyCode) {
            if (downTime == suppressed.downTime) {
                if (isUp) {
                    pressTracker.previous = null
                }
                return true
            }
            pressTracker.previous = null
        }
        // With no overlay shown, every other key goes through normal dispatch.
        if (!forceUpdateShown) return super.dispatchKeyEvent(event)

        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER -> {
                // current records the centre/Enter press on key-down and is cleared on the
                // matching key-up, so onIdle can move it to previous mid-press.
                val pair = PressTracker.Press(event.keyCode, event.downTime)
                if (event.action == KeyEvent.ACTION_DOWN) {
                    pressTracker.current = pair
                }
                if (event.action == KeyEvent.ACTION_UP && pressTracker.current == pair) {
                    pressTracker.current = null
                }
            }
            KeyEvent.KEYCODE_BACK -> {
                // Back key-down is always consumed while the overlay is up. An ordinal of 1 from
                // BackPressPolicy cancels the download. Ordinal 4 drops the install session and
                // cancels, but only while the helper is active. Any other result does nothing.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    forceUpdateHelper?.let { helper ->
                        when (BackPressPolicy.resolve(helper.phase, BackPressPolicy.Screen.FORCE_UPDATE).ordinal) {
                            1 -> helper.cancelDownload()
                            4 -> {
                                if (helper.active) {
                                    helper.installSession = null
                                    helper.cancelDownload()
                                }
                            }
                            else -> Unit
                        }
                    }
                    return true
                }
            }
        }

        // The listed keys pass through. For any other key the down is consumed and only the up
        // reaches super. For example, D-pad left does not move focus, and a Back up reaches
        // onBackPressed, which returns while the overlay is shown.
        return when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_VOLUME_DOWN,
            KeyEvent.KEYCODE_VOLUME_MUTE -> super.dispatchKeyEvent(event)
            else -> if (event.action == KeyEvent.ACTION_UP) super.dispatchKeyEvent(event) else true
        }
    }

    // ── Back press ────────────────────────────────────────────────────────────

    override fun onBackPressed() {
        // No exit dialog while the overlay is up, nor a second one while one is already showing.
        if (forceUpdateShown) return
        if (exitDialog?.isShowing == true) return
        val capturedRunId = runId
        val dialog = AlertDialog.Builder(this)
            .setTitle("Exit App")
            .setMessage("Are you sure you want to exit?")
            .setPositiveButton("Exit") { _, _ -> if (runId == capturedRunId) finish() }
            .setNegativeButton("Cancel") { cancelled, _ -> cancelled.dismiss() }
            .setCancelable(true)
            .create()
        exitDialog = dialog
        // The identity check keeps an old dialog's dismissal from clearing a newer one.
        dialog.setOnDismissListener { if (exitDialog === dialog) exitDialog = null }
        dialog.show()
    }

    @JvmField var pendingInstallPermission : PendingInstallPermission? = null
    @JvmField var installPermissionRequested = false

    /**
     * Registered as a field initializer, so it exists before the activity starts. The result code
     * is ignored. The pending record is cleared, and the download is retried only if that session
     * is still active.
     */
    @JvmField val installPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        val pending = pendingInstallPermission ?: return@registerForActivityResult
        pendingInstallPermission = null
        installPermissionRequested = false
        if (isActiveSession(pending.helper, pending.runId)) {
            pending.helper.startDownload()
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onDestroy() {
        // inActive is cleared and the token bumped first, so posted restores and late callbacks
        // bail out.
        inActive = false
        // The new token stops any posted focus restore from running after destruction.
        focusRestoreToken++
        pendingInstallPermission = null

        exitDialog?.dismiss()
        exitDialog = null

        // The helper is released and reset after super.onDestroy, in the same order onIdle uses.
        super.onDestroy()

        // Clean up ForceUpdateHelper to release its resources
        forceUpdateHelper?.let {
            it.releaseDownload()
            it.reset()
            AppLog.sink.log("Force update helper cleaned up")
        }
        forceUpdateHelper = null
        savedFocusView = null
        focusRestore = null
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-checks for an update. If the overlay is up, the helper re-checks its
        // install state and schedules focus. Otherwise showHomeFragment applies any theme change
        // or runs a pending focus restore.
        showForceUpdateIfNeeded()
        if (forceUpdateShown) {
            forceUpdateHelper?.checkInstallVerdict()
            forceUpdateHelper?.scheduleFocus()
        }
        if (!forceUpdateShown) {
            showHomeFragment()
        }
    }

}
