/*
 * Drives activation from three starts chosen in onCreate: an empty store opens code entry, a
 * stored code with a session token runs the cold-start heartbeat check, and a stored code without
 * one is revalidated through the view model. Typed characters collect in codeBuffer and go to
 * viewModel.activate; every outcome comes back through viewModel.result to
 * ActivationResultHandler, which reaches this class through its public members and companion
 * functions. Success leads to runPostValidationFlow: setPreloadMode(true) fades out the entry
 * views, the preload coroutine waits for the reveal and runs PreloadContentJob, and
 * completeActivation opens home once. The flag fields are shared state between those callbacks,
 * and resetActivationState clears them before a new run.
 */
package com.elrenix.tvplayer.ui.activation

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.activation.ActivationBackKeyListener
import app.activation.ActivationCantConnectBack
import app.activation.ActivationCantConnectRetry
import app.activation.ActivationClickListener
import app.activation.ActivationKeyListener
import app.activation.ActivationResultHandler
import app.activation.ActivationRevealTask
import app.activation.ActivationRunnable
import app.activation.ActivationStateCallback
import app.activation.ActivationViewModel
import app.activation.ActivationViewModelFactory
import app.activation.ApiResult
import app.activation.CancelCallbackListener
import app.activation.CharKeyClickListener
import app.activation.ClickInvokeListener
import app.activation.DialogDismissListener
import app.activation.DismissAndResetAction
import app.activation.DismissCallbackListener
import app.activation.DismissDialogAction
import app.activation.FocusFirstKeyAction
import app.activation.LaunchActivationAction
import app.activation.KeyConfirmListener
import app.activation.KeyInvokeListener
import app.activation.PortalPillAttachBlock
import app.activation.PortalProbePill
import app.activation.PreloadCaptionUpdater
import app.activation.PreloadContentJob
import app.activation.PreloadResultHandler
import app.activation.ShowStoredActivationAction
import app.activation.ProgressAnimatorListener
import app.activation.TakeoverConfirmDialogAction
import app.activation.TakeoverCountdown
import app.function.NullaryFunction
import app.network.HeartbeatScheduler
import app.playback2.ActivationManager
import app.playback2.SessionTokenStore
import app.portal.PortalSelectionDialog
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.HolderInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Activation screen, the app's launcher. It takes a 12-character code on the on-screen A–Z/0–9
 * keyboard, re-checks a stored activation on a cold start (heartbeat, then portal liveness), shows
 * the result dialogs and the portal pill, and runs the post-validation preload before home. The
 * step classes in app.activation and this package do the work; this class holds the state they
 * share and wires them to the views.
 */
class ActivationActivity : FragmentActivity() {

    /**
     * Assigned first thing in onCreate; the viewModel factory below reads it, so viewModel must
     * not be touched before that assignment or the lateinit access throws.
     */
    lateinit var activationPreferences: ActivationManager

    /**
     * Created on first access from this activity's ViewModel store; the factory lambda runs only
     * when no view model exists there yet.
     */
    val viewModel: ActivationViewModel by ViewModelLazy(
        ActivationViewModel::class,
        ViewModelStoreProvider(this),
        { ActivationViewModelFactory(activationPreferences, applicationContext) },
        CreationExtrasProvider(this),
    )

    // Views the step classes read (lateinit: an unbound one throws where they read it).
    lateinit var activationCodeDisplay: TextView
    lateinit var keyboardContainer: View
    lateinit var activateButton: Button
    lateinit var backspaceButton: Button
    lateinit var retryButton: Button
    lateinit var storedActivationContainer: View
    lateinit var copyrightContainer: View
    lateinit var preloadProgressBar: ProgressBar
    lateinit var preloadStatusText: TextView

    /**
     * Only this class touches these views, so they stay private.
     */
    private lateinit var hintText: TextView
    private lateinit var statusText: TextView
    private lateinit var storedCodeText: TextView
    private lateinit var revalidationCaption: TextView
    private lateinit var newCodeButton: Button
    private lateinit var cancelButton: Button

    /** The code typed so far, at most 12 characters. */
    @JvmField val codeBuffer = StringBuilder()

    /** True while the stored activation is being re-checked rather than a typed code. */
    @JvmField var wasValidatingStored = false
    /**
     * Set by cancelActivation and cleared by each new submission; runPostValidationFlow returns at
     * once while it is true, so a result arriving after a cancel starts no preload.
     */
    @JvmField var validationCancelled = false
    /**
     * Guards completeActivation and runPostValidationFlow so home is started at most once.
     */
    @JvmField var hasNavigated = false
    /**
     * Set when the post-validation flow starts and cleared by resetActivationState.
     */
    @JvmField var activationSucceeded = false
    /**
     * Set by setPreloadMode to its argument and cleared by prepareActiveElsewhere and
     * resetActivationState; while true, typing, deleting, submitting, revalidating and the portal
     * pill all do nothing.
     */
    @JvmField var busy = false
    /**
     * This class only clears it, in resetActivationState.
     */
    @JvmField var takeoverInProgress = false
    /**
     * Set when the pill opens the billing server dialog; while it is true further pill presses are
     * ignored, and this class never clears it.
     */
    @JvmField var portalDialogRequested = false

    // Preload: the progress animation and the preload each set their flag when done; whichever
    // finishes second completes the activation.
    @JvmField var postValidationRunning = false
    /**
     * Makes setPreloadMode(true) run its fade and reveal once per preload; a second call only sets
     * busy again.
     */
    @JvmField var preloadActive = false
    /**
     * Read by maybeFinishPreload, which completes the activation only while it is true.
     */
    @JvmField var preloadVisible = false
    /**
     * Either this or deferredActivationAction, together with preloadVisible, lets
     * maybeFinishPreload complete the activation.
     */
    @JvmField var preloadCancelPending = false
    @JvmField var isShowingDeferredActivationDialog = false
    @JvmField var deferredActivationAction = false

    /** Device description of the last holder, shown in the takeover warning. */
    @JvmField var pendingStoredCode: String? = null
    /**
     * Overwritten only by a non-null holder, so a later dialog shown without one keeps the last
     * known holder.
     */
    @JvmField var holderInfo: HolderInfo? = null

    /**
     * scheduleRetry cancels the previous job before replacing it, so at most one automatic retry
     * is pending.
     */
    @JvmField var retryJob: Job? = null
    /**
     * Cancelled by startNewCodeEntry and cancelActivation; runPostValidationFlow drops the
     * reference without cancelling it.
     */
    @JvmField var cancelJob: Job? = null
    /**
     * Runs TakeoverCountdown; cancelled by cancelTakeoverJob, which runs from hideStatusAndDialogs
     * and before each new active-elsewhere dialog.
     */
    private var takeoverJob: Job? = null
    /**
     * Cancelled before each new preload launch, so two preloads never run side by side.
     */
    private var preloadJob: Job? = null
    /**
     * The one running progress animation; every stop removes its listeners before cancel, because
     * ValueAnimator.cancel also reports an end, which would otherwise run the pending onEnd.
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * At most one message dialog: showMessageDialog dismisses the old one before storing the new
     * one.
     */
    @JvmField var alertDialog: Dialog? = null
    @JvmField var activeElsewhereDialog: Dialog? = null
    @JvmField var cantConnectDialog: Dialog? = null
    /**
     * elapsedRealtime of the last close of the can't-connect dialog, stamped by its dismiss
     * listener.
     */
    @JvmField var lastDismissTime = 0L

    /**
     * setContentView must come before the findViewById calls, and activationPreferences must be
     * set before the pill, the view model observer and the stored-code checks use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation)
        activationPreferences = ActivationManager(this)
        // Logs why the screen was entered, only when the launching intent carries the reason
        // extra.
        intent?.getStringExtra(EXTRA_ENTRY_REASON)?.let { Log.w(TAG, "activation_entry reason=$it") }

        activationCodeDisplay = findViewById(R.id.activation_code_display)
        keyboardContainer = findViewById(R.id.keyboard_container)
        activateButton = findViewById(R.id.activate_button)
        backspaceButton = findViewById(R.id.backspace_button)
        hintText = findViewById(R.id.activation_hint)
        statusText = findViewById(R.id.activation_status)
        storedActivationContainer = findViewById(R.id.stored_activation_container)
        storedCodeText = findViewById(R.id.stored_code_text)
        revalidationCaption = findViewById(R.id.revalidation_caption)
        retryButton = findViewById(R.id.retry_button)
        newCodeButton = findViewById(R.id.new_code_button)
        cancelButton = findViewById(R.id.cancel_button)
        preloadProgressBar = findViewById(R.id.preload_progress_bar)
        preloadStatusText = findViewById(R.id.preload_status_text)
        copyrightContainer = findViewById(R.id.copyright_container)

        // Each key types its character on click and on OK/Enter.
        for ((char, id) in KeyLabelMap()) {
            // KeyLabelMap yields pairs of a character and its key's view id; the same character is
            // bound to both the click and the key listener.
            val key = findViewById<Button>(id)
            key.setOnClickListener(CharKeyClickListener(this, char))
            key.setOnKeyListener(KeyConfirmListener(this, char))
        }
        // A click goes through onActivateClick and a key press straight to submitCode; both end in
        // submitCode, which refuses while busy.
        activateButton.setOnClickListener { onActivateClick() }
        activateButton.setOnKeyListener { _, keyCode, event ->
            // OK/Enter: both halves consumed, the code submitted on release.
            if (keyCode != 23 && keyCode != 66) return@setOnKeyListener false
            if (event.action == 1) submitCode()
            true
        }
        backspaceButton.setOnClickListener(ActivationClickListener(this, 1))
        backspaceButton.setOnKeyListener(ActivationKeyListener(this, 1))
        retryButton.setOnClickListener(ActivationClickListener(this, 0))
        retryButton.setOnKeyListener(ActivationKeyListener(this, 0))
        // Unlike the activate button, this path has no busy check.
        newCodeButton.setOnClickListener { startNewCodeEntry() }
        newCodeButton.setOnKeyListener { _, keyCode, event ->
            if (keyCode != 23 && keyCode != 66) return@setOnKeyListener false
            if (event.action == 1) startNewCodeEntry()
            true
        }
        cancelButton.setOnClickListener { cancelActivation("button") }
        cancelButton.setOnKeyListener { _, keyCode, event ->
            if (keyCode != 23 && keyCode != 66) return@setOnKeyListener false
            if (event.action == 1) cancelActivation("button")
            true
        }
        setupPortalPill()

        // The handler is cast to a plain (Any?) -> Unit so LambdaObserver can wrap it; results
        // arrive only while this activity is started, as LiveData observers do.
        @Suppress("UNCHECKED_CAST")
        viewModel.result.observe(this, LambdaObserver(ActivationResultHandler(this) as (Any?) -> Unit))

        // Draws the empty pattern "____-____-____" before any key is pressed.
        updateCodeDisplay()
        val storedCode = activationPreferences.getActivationCode()
        // Only an absent or empty stored code opens entry; focus is posted so it is requested
        // after onCreate returns and the keyboard is attached.
        if (storedCode.isNullOrEmpty()) {
            keyboardContainer.post { FocusFirstKeyAction(this).invoke() }
        } else if (SessionTokenStore(this).getToken() != null) {
            // Having a session token selects the heartbeat path instead of a billing server
            // revalidation.
            startColdStartCheck(storedCode)
        } else {
            // No lease to beat with: the stored code is revalidated with the billing server.
            retryStoredActivation()
        }
    }

    /**
     * Listeners go before cancel so the animator's end cannot run an onEnd such as
     * completeActivation on a destroyed screen; the dialogs are dismissed so their windows do not
     * outlive the activity.
     */
    override fun onDestroy() {
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        alertDialog?.dismiss()
        activeElsewhereDialog?.dismiss()
        cantConnectDialog?.dismiss()
        super.onDestroy()
    }

    /** Cold start with a stored activation: heartbeat first, HeartbeatObserver decides the rest. */
    private fun startColdStartCheck(code: String) {
        // Sets the same flags and views as retryStoredActivation, but has no busy check and starts
        // the check through LaunchActivationAction instead of the view model.
        wasValidatingStored = true
        validationCancelled = false
        showStoredCodeView()
        setRevalidationLoading(true)
        val host = activationPreferences.activePortalUrl
        // Only the host is logged, through hostOf.
        Log.w(TAG, "cold_start_heartbeat host=${hostOf(host)}")
        LaunchActivationAction(this, code).invoke()
    }

    private fun setupPortalPill() {
        val root = findViewById<LinearLayout>(R.id.portal_pill)
        val pill = PortalProbePill(
            root,
            findViewById(R.id.portal_pill_dot),
            findViewById(R.id.portal_pill_provider),
            findViewById(R.id.portal_pill_latency),
            findViewById(R.id.portal_pill_detail),
            activationPreferences,
        )
        // Runs in lifecycleScope, so the attach coroutine is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { PortalPillAttachBlock(this@ActivationActivity, pill).attach() }
        // The pill opens the billing server choice; a second press while it opens is ignored.
        root.setOnClickListener {
            // busy also blocks the pill, so the billing server cannot be changed during a preload.
            if (portalDialogRequested || busy) return@setOnClickListener
            portalDialogRequested = true
            PortalSelectionDialog.show2(this, activationPreferences, {}, null)
            root.post(ActivationRunnable(this, 1))
        }
    }

    // ── Code entry ──────────────────────────────────────────────────────────

    fun appendDigit(c: Char) {
        // The length check caps codeBuffer at CODE_LENGTH, which is why submitCode only needs to
        // check the short case.
        if (busy || codeBuffer.length >= CODE_LENGTH) return
        codeBuffer.append(c)
        // Hides an earlier message such as the too-short notice as soon as the code changes.
        statusText.visibility = View.GONE
        updateCodeDisplay()
        // With all 12 characters in, focus moves on to the activate button.
        if (codeBuffer.length == CODE_LENGTH) activateButton.requestFocus()
    }

    fun deleteLastDigit() {
        // Does nothing on an empty buffer or while busy.
        if (busy || codeBuffer.isEmpty()) return
        codeBuffer.setLength(codeBuffer.length - 1)
        statusText.visibility = View.GONE
        updateCodeDisplay()
        // Shows the key pressed briefly; ActivationRunnable kind 0 releases it.
        backspaceButton.isPressed = true
        backspaceButton.postDelayed(ActivationRunnable(this, 0), 150L)
    }

    /**
     * Twelve slots with a dash before slots 4 and 8; a typed "AB12C" is drawn as "AB12-C___-____".
     */
    private fun updateCodeDisplay() {
        val text = StringBuilder()
        for (i in 0 until CODE_LENGTH) {
            if (i > 0 && i % 4 == 0) text.append('-')
            text.append(if (i < codeBuffer.length) codeBuffer[i] else '_')
        }
        activationCodeDisplay.text = text
    }

    /** Submits the typed code; a code shorter than 12 characters is refused here, with no call. */
    fun submitCode() {
        if (busy) return
        val code = codeBuffer.toString()
        // Only shorter codes can occur here, since appendDigit never lets the buffer pass 12
        // characters.
        if (code.length < CODE_LENGTH) {
            Log.w(TAG, "code_too_short length=${code.length}")
            statusText.text = getString(R.string.activation_code_too_short)
            statusText.visibility = View.VISIBLE
            return
        }
        // Clearing wasValidatingStored makes a later submitEnteredCode resubmit the typed code and
        // makes setPreloadMode(false) return to entry rather than the stored-code view.
        wasValidatingStored = false
        validationCancelled = false
        // No result is returned here; it arrives through the viewModel.result observer set up in
        // onCreate.
        viewModel.activate(code)
    }

    /** Submits again what was last submitted: the stored code, or the typed one. */
    fun submitEnteredCode() {
        if (wasValidatingStored) retryStoredActivation() else submitCode()
    }

    fun onActivateClick() {
        // Same outcome as submitCode, which checks busy again itself.
        if (!busy) submitCode()
    }

    /**
     * Like startActivation below, an alias of submitCode with the same busy and length checks.
     */
    fun handlePrimaryClick() {
        submitCode()
    }

    fun startActivation() {
        submitCode()
    }

    /** "Enter a new code" from the stored-activation view. */
    fun startNewCodeEntry() {
        // Stops the pending cancel job before leaving the stored-code view.
        cancelJob?.cancel()
        cancelJob = null
        wasValidatingStored = false
        // Empties the typed code so entry starts blank.
        codeBuffer.setLength(0)
        ShowStoredActivationAction(this).invoke()
    }

    /** Cancels the running check of the stored activation and returns to the stored-code view. */
    fun cancelActivation(source: String) {
        Log.w(TAG, "activation_cancelled source=$source")
        // Set first, so a validation result that still arrives after this call is dropped by
        // runPostValidationFlow.
        validationCancelled = true
        cancelJob?.cancel()
        cancelJob = null
        HeartbeatScheduler.stopHeartbeat("user_cancel")
        // With wasValidatingStored still true and a stored code present, this clears busy and
        // shows the stored-code view; the call below then brings back retry and new code.
        setPreloadMode(false)
        setRevalidationLoading(false)
        ActivationStateCallback(this, true).invoke()
    }

    /** Revalidates the stored code with the billing server. */
    fun retryStoredActivation() {
        if (busy) return
        // Without a stored code there is nothing to revalidate, so the keyboard gets focus
        // instead.
        if (activationPreferences.getActivationCode().isNullOrEmpty()) {
            FocusFirstKeyAction(this).invoke()
            return
        }
        wasValidatingStored = true
        validationCancelled = false
        showStoredCodeView()
        setRevalidationLoading(true)
        // The outcome arrives through the viewModel.result observer like a typed submission.
        viewModel.revalidateStoredActivation()
    }

    // ── Screen states ───────────────────────────────────────────────────────

    fun showEntryUi() {
        // Hides the stored-code and preload views that the other screen states leave showing.
        storedActivationContainer.visibility = View.GONE
        preloadProgressBar.visibility = View.GONE
        preloadStatusText.visibility = View.GONE
        copyrightContainer.visibility = View.GONE
        for (view in listOf(activationCodeDisplay, keyboardContainer, activateButton, hintText)) {
            // A fade-out still running from the preload mode would hide the view again.
            view.animate().cancel()
            view.visibility = View.VISIBLE
            // Alpha is reset because setPreloadMode(true) faded these views to 0.
            view.alpha = 1f
        }
        updateCodeDisplay()
    }

    fun showStoredCodeView() {
        // Only visibility changes here; the entry views keep whatever alpha they had.
        for (view in listOf(activationCodeDisplay, keyboardContainer, activateButton, hintText)) {
            view.visibility = View.GONE
        }
        preloadProgressBar.visibility = View.GONE
        preloadStatusText.visibility = View.GONE
        copyrightContainer.visibility = View.GONE
        // The stored code is shown in 4-character groups, e.g. "ABCDEFGHIJKL" as "ABCD-EFGH-IJKL".
        storedCodeText.text = formatCode(activationPreferences.getActivationCode().orEmpty())
        storedActivationContainer.visibility = View.VISIBLE
    }

    /** While the stored activation is checked: a caption and a cancel button instead of retry. */
    fun setRevalidationLoading(loading: Boolean) {
        // Loading shows caption and cancel; idle shows retry and new code. The two pairs are never
        // visible together.
        revalidationCaption.visibility = if (loading) View.VISIBLE else View.GONE
        cancelButton.visibility = if (loading) View.VISIBLE else View.GONE
        retryButton.visibility = if (loading) View.GONE else View.VISIBLE
        newCodeButton.visibility = if (loading) View.GONE else View.VISIBLE
        // Focus goes to cancel so the remote's OK stops the check.
        if (loading) cancelButton.requestFocus()
    }

    /**
     * Each reference is nulled after dismissing, so later code sees no open dialog; the takeover
     * countdown stops too.
     */
    fun hideStatusAndDialogs() {
        statusText.visibility = View.GONE
        alertDialog?.dismiss()
        alertDialog = null
        cantConnectDialog?.dismiss()
        cantConnectDialog = null
        activeElsewhereDialog?.dismiss()
        activeElsewhereDialog = null
        cancelTakeoverJob()
    }

    /**
     * On: the entry views fade out and ActivationRevealTask swaps in the progress bar. Off: the
     * progress is dropped and the stored-code view (while a stored code remains) or entry returns.
     */
    fun setPreloadMode(enabled: Boolean) {
        // Set before the branch, so a repeated enable still marks the screen busy and a disable
        // always clears it.
        busy = enabled
        if (enabled) {
            if (preloadActive) return
            preloadActive = true
            statusText.visibility = View.GONE
            // The progress restarts at 0 so animatePreload's later run starts from the bottom.
            preloadProgressBar.progress = 0
            preloadStatusText.text = getString(R.string.activation_checking)
            // The preload views start transparent so they can be faded in over the entry views.
            for (view in listOf(preloadProgressBar, preloadStatusText, copyrightContainer)) view.alpha = 0f
            for (view in listOf(activationCodeDisplay, keyboardContainer, activateButton, hintText)) {
                view.animate().alpha(0f).setDuration(200L).start()
            }
            // The reveal is posted after REVEAL_DELAY_MS, which equals the 200 ms fade, so it
            // starts once the entry views are gone.
            activationCodeDisplay.postDelayed(ActivationRevealTask(this, hintText, 1.0), REVEAL_DELAY_MS)
            return
        }
        preloadActive = false
        // Listeners are removed before cancel so the dropped animation's onEnd never runs.
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        progressAnimator = null
        // The stored-code view returns only for a stored check that still has a code; a code
        // cleared meanwhile falls back to entry.
        if (wasValidatingStored && !activationPreferences.getActivationCode().isNullOrEmpty()) {
            showStoredCodeView()
            setRevalidationLoading(false)
        } else {
            showEntryUi()
        }
    }

    /** Clears the run flags so a new post-validation flow starts from the beginning. */
    fun resetActivationState() {
        // Leaves hasNavigated, validationCancelled, preloadActive and wasValidatingStored
        // untouched.
        busy = false
        activationSucceeded = false
        takeoverInProgress = false
        postValidationRunning = false
        preloadVisible = false
        preloadCancelPending = false
        isShowingDeferredActivationDialog = false
        deferredActivationAction = false
    }

    // ── After a successful validation ───────────────────────────────────────

    /** Preloads the portal content behind the progress bar, then completes the activation. */
    fun runPostValidationFlow(reason: String) {
        // Returns on a closing screen, after a user cancel, or once home has been opened.
        if (isFinishing || isDestroyed || validationCancelled || hasNavigated) return
        Log.w(TAG, "post_validation_start reason=$reason")
        activationSucceeded = true
        // The reference is dropped without cancelling the job.
        cancelJob = null
        // setPreloadMode only fades the entry views, so the stored-code container is hidden here.
        storedActivationContainer.visibility = View.GONE
        setPreloadMode(true)
        // An earlier preload still running is cancelled before the new one starts.
        preloadJob?.cancel()
        preloadJob = lifecycleScope.launch {
            val handler = PreloadResultHandler(this@ActivationActivity)
            // The progress runs on from where the reveal (posted 200 ms after setPreloadMode) leaves
            // it; started before the reveal, it would be replaced by the reveal's end-less animation.
            delay(REVEAL_DELAY_MS)
            // Loading is reported first, then exactly one Success or Failure after
            // PreloadContentJob ends.
            handler.invoke(ApiResult.Loading)
            val outcome = try {
                PreloadContentJob(viewModel)()
                ApiResult.Success
            } catch (e: CancellationException) {
                // Rethrown so a cancelled job (a new preload or a destroyed screen) ends quietly
                // instead of reporting a Failure.
                throw e
            } catch (e: Exception) {
                // Any other exception becomes a Failure that the handler reports.
                ApiResult.Failure(e)
            }
            handler.invoke(outcome)
        }
    }

    fun animateProgressTo(target: Int, durationMs: Long, caption: String, onEnd: () -> Unit) {
        // The old caption fades out; PreloadCaptionUpdater slides the new one in from 20 px below.
        preloadStatusText.animate().alpha(0f).setDuration(150L)
            .withEndAction(PreloadCaptionUpdater(this, caption, 20f)).start()
        // Mask 0: the bar animates from its present value to target and onEnd runs when it
        // finishes.
        animatePreload(this, target, durationMs, onEnd, 0)
    }

    fun completeActivation() {
        // The flag is set before startActivity, so a second call, from either finish path, returns
        // here.
        if (hasNavigated) return
        hasNavigated = true
        Log.w(TAG, "activation_complete")
        // Home is named rather than referenced, so this screen builds apart from the home screen.
        startActivity(Intent().setClassName(this, HOME_ACTIVITY).apply {
            // NEW_TASK with CLEAR_TASK empties the task, so Back from home does not return to this
            // screen.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }

    // ── Dialogs ─────────────────────────────────────────────────────────────

    /** A message dialog with one OK button; [onDismiss] runs when it closes, however it closes. */
    fun showMessageDialog(message: String, title: String, colorRes: Int, onDismiss: NullaryFunction<*>) {
        // The previous dialog is dismissed first, which runs its own onDismiss before the new one
        // is stored.
        alertDialog?.dismiss()
        val dialog = newDialog()
        val card = dialogCard()
        card.addView(dialogText(title, 22f, ContextCompat.getColor(this, colorRes), bold = true))
        card.addView(dialogText(message, 16f, ContextCompat.getColor(this, R.color.text_primary), bold = false))
        // OK only dismisses; onDismiss then runs through the dismiss listener, as it does for the
        // Back key.
        val ok = createActionButton(getString(android.R.string.ok), buttonBackground(R.color.settings_accent_blue), NullaryFunction<Unit> { dialog.dismiss() })
        card.addView(ok)
        dialog.setContentView(card)
        dialog.setOnDismissListener(DismissCallbackListener(this, onDismiss))
        alertDialog = dialog
        dialog.show()
        // Focus is put on OK so the remote can close the dialog at once.
        ok.requestFocus()
    }

    fun createActionButton(text: String, background: GradientDrawable, onClick: NullaryFunction<*>): TextView {
        val button = TextView(this)
        button.text = text
        button.textSize = 16f
        button.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        button.gravity = Gravity.CENTER
        button.setPadding(40, 20, 40, 20)
        button.background = background
        button.isClickable = true
        button.isFocusable = true
        button.isFocusableInTouchMode = true
        // The same action is bound to click and to key, both with kind 0.
        button.setOnClickListener(ClickInvokeListener(onClick, 0))
        button.setOnKeyListener(KeyInvokeListener(onClick, 0))
        // A 2 px text_primary stroke marks the focused button.
        button.setOnFocusChangeListener { view, hasFocus ->
            (view.background as? GradientDrawable)?.setStroke(
                if (hasFocus) 2 else 0,
                if (hasFocus) ContextCompat.getColor(this, R.color.text_primary) else 0,
            )
        }
        return button
    }

    fun describeDevice(holder: HolderInfo): String {
        // Order: a non-blank label, then the non-blank of manufacturer and model joined by a space
        // (M and T give "M T"), then a non-blank device type, then the unknown-holder string.
        holder.deviceLabel?.takeIf { it.isNotBlank() }?.let { return it }
        val makeModel = listOfNotNull(holder.manufacturer, holder.deviceModel)
            .filter { it.isNotBlank() }.joinToString(" ")
        if (makeModel.isNotEmpty()) return makeModel
        return holder.deviceType?.takeIf { it.isNotBlank() } ?: getString(R.string.activation_holder_unknown)
    }

    fun describeLastSeen(holder: HolderInfo): String? {
        // Returns null when the server sent no seconds; 300 gives a time 300000 ms back, rendered
        // to the minute, e.g. "5 minutes ago", inside the last-seen string.
        val seconds = holder.lastSeenSecAgo ?: return null
        val now = System.currentTimeMillis()
        val ago = DateUtils.getRelativeTimeSpanString(now - seconds * 1000L, now, DateUtils.MINUTE_IN_MILLIS)
        return getString(R.string.activation_holder_last_seen, ago)
    }

    /** Retries the submission after [delaySec] seconds (at once for null) unless a dialog reopened. */
    fun scheduleRetry(delaySec: Int?) {
        // The previous retry is cancelled so a new schedule replaces it rather than adding a
        // second one.
        retryJob?.cancel()
        retryJob = lifecycleScope.launch { autoRetry(delaySec ?: 0, this@ActivationActivity) }
    }

    fun cancelTakeoverJob() {
        takeoverJob?.cancel()
        takeoverJob = null
    }

    /**
     * Back cancels the dialog but a touch outside does not; the transparent window lets the card's
     * rounded background show, over a 0.7 dim.
     */
    private fun newDialog(): Dialog {
        val dialog = Dialog(this)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.window?.setDimAmount(0.7f)
        return dialog
    }

    private fun dialogCard(): LinearLayout {
        val background = GradientDrawable()
        background.setColor(ContextCompat.getColor(this, R.color.settings_bg_card))
        background.cornerRadius = 24f
        val card = LinearLayout(this)
        card.orientation = LinearLayout.VERTICAL
        card.gravity = Gravity.CENTER_HORIZONTAL
        card.background = background
        card.setPadding(48, 40, 48, 32)
        // The card is 720 px wide and as tall as its content.
        card.layoutParams = LinearLayout.LayoutParams(720, LinearLayout.LayoutParams.WRAP_CONTENT)
        return card
    }

    private fun dialogText(text: String, size: Float, color: Int, bold: Boolean): TextView {
        val view = TextView(this)
        view.text = text
        view.textSize = size
        view.setTextColor(color)
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD)
        view.gravity = Gravity.CENTER
        view.setPadding(0, 0, 0, 24)
        return view
    }

    private fun buttonBackground(colorRes: Int): GradientDrawable {
        val background = GradientDrawable()
        background.setColor(ContextCompat.getColor(this, colorRes))
        background.cornerRadius = 12f
        return background
    }

    /**
     * Buttons sit side by side with a 24 px spacer between each pair: two buttons give button,
     * spacer, button.
     */
    private fun buttonRow(vararg buttons: TextView): LinearLayout {
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER
        buttons.forEachIndexed { index, button ->
            if (index > 0) row.addView(View(this), LinearLayout.LayoutParams(24, 1))
            row.addView(button)
        }
        return row
    }

    /**
     * Dashes are removed and the rest regrouped by 4: "ABCD-EFGH-IJKL" stays the same, "ABCDEF"
     * gives "ABCD-EF" and an empty code gives "".
     */
    private fun formatCode(code: String): String =
        code.replace("-", "").chunked(4).joinToString("-")

    companion object {
        private const val TAG = "ShowBoxActivation"
        // Used by appendDigit, submitCode and updateCodeDisplay, so code length and display
        // pattern change together.
        private const val CODE_LENGTH = 12
        private const val EXTRA_ENTRY_REASON = "showbox.entry_reason"
        private const val HOME_ACTIVITY = "com.elrenix.tvplayer.ui.home.HomeActivity"
        // Matches the 200 ms entry fade in setPreloadMode and the wait before the preload
        // coroutine reports Loading.
        private const val REVEAL_DELAY_MS = 200L

        /** Values the compiled step classes read from this class (R8 class-init markers). */
        const val NONE = 0
        const val INIT_FLAG = 0

        /** Host part of a URL for log lines; the text itself when it has none. */
        @JvmStatic
        fun hostOf(url: String?): String {
            if (url.isNullOrBlank()) return "<none>"
            // Text without a scheme parses with no host, so the text itself is logged.
            return Uri.parse(url).host ?: url
        }

        /**
         * Animates the preload bar from its value to [target] % over [durationMs], then runs
         * [onEnd]. [mask] is the default-argument mask the compiled callers pass along.
         */
        @JvmStatic
        fun animatePreload(host: ActivationActivity, target: Int, durationMs: Long, onEnd: (() -> Unit)?, mask: Int) {
            // The running animation is stopped with its listeners removed, so its onEnd is dropped
            // and only the new onEnd can run.
            host.progressAnimator?.removeAllListeners()
            host.progressAnimator?.cancel()
            // Starts from the bar's current value, so successive calls continue one another
            // instead of jumping back.
            val animator = ValueAnimator.ofInt(host.preloadProgressBar.progress, target)
            animator.duration = durationMs
            animator.addUpdateListener(ProgressAnimatorListener(host))
            animator.addListener(AnimatorEndListener(onEnd))
            host.progressAnimator = animator
            animator.start()
        }

        // Forwards every argument unchanged to animatePreload.
        @JvmStatic
        @JvmName("animatePreload\$default")
        fun animatePreloadDefault(host: ActivationActivity, target: Int, durationMs: Long, onEnd: (() -> Unit)?, mask: Int) =
            animatePreload(host, target, durationMs, onEnd, mask)

        /** The preload is done: completes the activation if the progress animation has ended too. */
        @JvmStatic
        fun maybeFinishPreload(host: ActivationActivity) {
            // Records whether the preload is visible each time the preload reports done.
            host.isShowingDeferredActivationDialog = host.preloadVisible
            // Needs preloadVisible plus either deferredActivationAction or preloadCancelPending;
            // otherwise the other finishing path must call in again.
            if (host.preloadVisible && (host.deferredActivationAction || host.preloadCancelPending)) {
                host.completeActivation()
            }
        }

        /** Puts back the view the conflict belongs to (stored code or entry) before its dialog. */
        @JvmStatic
        fun prepareActiveElsewhere(host: ActivationActivity) {
            // busy is cleared so the dialog's actions and the code entry respond again.
            host.busy = false
            // Same choice as setPreloadMode(false), but the progress animation and preloadActive
            // are left as they are.
            if (host.wasValidatingStored && !host.activationPreferences.getActivationCode().isNullOrEmpty()) {
                host.showStoredCodeView()
                host.setRevalidationLoading(false)
            } else {
                host.showEntryUi()
            }
        }

        @JvmStatic
        fun submitEnteredCode(host: ActivationActivity) {
            host.submitEnteredCode()
        }

        @JvmStatic
        fun showErrorDialog(host: ActivationActivity, message: String, onDismiss: NullaryFunction<*>) {
            host.showMessageDialog(message, host.getString(R.string.activation_error_title), R.color.error, onDismiss)
        }

        /** The can't-connect dialog: "Try again" retries what failed, "Back" only restores focus. */
        @JvmStatic
        fun showNetworkError(host: ActivationActivity, message: String) {
            // Only one can't-connect dialog is open at a time.
            host.cantConnectDialog?.dismiss()
            val dialog = host.newDialog()
            val card = host.dialogCard()
            card.addView(host.dialogText(host.getString(R.string.activation_cant_connect_title), 22f,
                ContextCompat.getColor(host, R.color.error), bold = true))
            card.addView(host.dialogText(message, 16f, ContextCompat.getColor(host, R.color.text_primary), bold = false))
            val retry = ActivationCantConnectRetry(host)
            val back = ActivationCantConnectBack(host)
            val retryButton = host.createActionButton(host.getString(R.string.activation_try_again),
                host.buttonBackground(R.color.settings_accent_blue), NullaryFunction<Unit> { retry.invoke() })
            val backButton = host.createActionButton(host.getString(R.string.activation_back),
                host.buttonBackground(R.color.settings_bg_card_focused), NullaryFunction<Unit> { back.invoke() })
            // Back is placed left and Try again right; focus goes to Try again below.
            card.addView(host.buttonRow(backButton, retryButton))
            dialog.setContentView(card)
            // The Back key cancels the dialog and runs the same back action as the button.
            dialog.setOnCancelListener(CancelCallbackListener(back))
            dialog.setOnDismissListener {
                // The reference is cleared only if it still points at this dialog, so a newer
                // dialog stored meanwhile keeps its reference.
                if (host.cantConnectDialog === dialog) host.cantConnectDialog = null
                host.lastDismissTime = SystemClock.elapsedRealtime()
            }
            host.cantConnectDialog = dialog
            dialog.show()
            retryButton.requestFocus()
        }

        /**
         * The code is in use on another device. "Try again" resubmits, "Back" returns to the
         * screen, and where the server allows it "Use here" asks to take the code over. While a
         * takeover cooldown runs, TakeoverCountdown shows the wait and enables the button after it.
         */
        @JvmStatic
        fun showActiveElsewhereDialog(
            host: ActivationActivity,
            message: String,
            retryAfterSec: Int?,
            holder: HolderInfo?,
            takeoverSupported: Boolean,
            takeoverUnsupported: Boolean,
        ) {
            // The old countdown is stopped before the old dialog is dismissed and a new one built.
            host.cancelTakeoverJob()
            host.activeElsewhereDialog?.dismiss()
            if (holder != null) host.holderInfo = holder
            val dialog = host.newDialog()
            val card = host.dialogCard()
            card.addView(host.dialogText(host.getString(R.string.activation_active_elsewhere_title), 22f,
                ContextCompat.getColor(host, R.color.warning_amber), bold = true))
            card.addView(host.dialogText(message, 16f, ContextCompat.getColor(host, R.color.text_primary), bold = false))
            if (holder != null) {
                val seen = host.describeLastSeen(holder)
                // The device text, then ", " and the last-seen text when the server sent a time.
                val device = host.describeDevice(holder) + if (seen != null) ", $seen" else ""
                card.addView(host.dialogText(device, 14f, ContextCompat.getColor(host, R.color.text_secondary), bold = false))
            }
            val buttons = mutableListOf<TextView>()
            val back = DismissDialogAction(host, dialog)
            buttons += host.createActionButton(host.getString(R.string.activation_back),
                host.buttonBackground(R.color.settings_bg_card_focused), NullaryFunction<Unit> { back.invoke() })
            buttons += host.createActionButton(host.getString(R.string.activation_try_again),
                host.buttonBackground(R.color.settings_bg_card_focused), DismissAndResetAction(host, dialog))
            var countdownView: TextView? = null
            // Use here is offered only when takeover is reported supported and not reported
            // unsupported.
            if (takeoverSupported && !takeoverUnsupported) {
                // The Ref lets the takeover action receive the button it is created with; its
                // element is filled in right after.
                val captionRef = Ref.ObjectRef<TextView>()
                val takeover = host.createActionButton(host.getString(R.string.takeover_confirm_yes),
                    host.buttonBackground(R.color.settings_accent_blue),
                    TakeoverConfirmDialogAction(host, holder, captionRef, retryAfterSec, dialog))
                captionRef.element = takeover
                buttons += takeover
                // cooldownUntil is compared on the elapsedRealtime clock, so it is unaffected by
                // wall-clock changes.
                if (host.viewModel.cooldownUntil > SystemClock.elapsedRealtime()) {
                    // Cooling down after a denied takeover: the button waits for the countdown.
                    takeover.isEnabled = false
                    takeover.isFocusable = false
                    takeover.isFocusableInTouchMode = false
                    takeover.alpha = 0.5f
                    countdownView = host.dialogText("", 14f, ContextCompat.getColor(host, R.color.text_secondary), bold = false)
                    card.addView(countdownView)
                    host.takeoverJob = host.lifecycleScope.launch { TakeoverCountdown(host, countdownView, takeover).run() }
                }
            }
            // Buttons are laid out in the order Back, Try again, then Use here when present.
            card.addView(host.buttonRow(*buttons.toTypedArray()))
            dialog.setContentView(card)
            dialog.setOnKeyListener(ActivationBackKeyListener(host, dialog))
            dialog.setOnDismissListener(DialogDismissListener(host, dialog))
            host.activeElsewhereDialog = dialog
            dialog.show()
            // Back gets focus, so an accidental OK does not resubmit or take over the code.
            buttons[0].requestFocus()
            // Logs whether the dialog opened with a running cooldown countdown.
            Log.w(TAG, "active_elsewhere_shown retry_after_sec=$retryAfterSec takeover=$takeoverSupported cooldown=${countdownView != null}")
        }
    }
}
