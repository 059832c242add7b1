/*
 * Builds and runs the billing server dialog from local state shared through holders: Ref objects,
 * MutableStateFlows and LinkedHashMaps keyed by PortalPreset, passed to the static helpers and
 * listener classes. Each row with an address gets a sampling session that runs sampleRow on a
 * schedule, gated by the gate flow. Each sample updates the row's PortalState, then redraws its
 * status, the live indicator and the Selected/Fastest badges. Typing or Done in the backup field
 * ends in applyBillingUrl, which swaps the backup row's address and session. Save validates,
 * probes through VerifyPortalTask and ends in applyPortalChoice or the failure block.
 */
package app.portal

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.IBinder
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.playback2.ActivationManager
import app.playback2.LivePoller
import app.playback2.PollOutcome
import app.playback2.WindowStats
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.api.ProbeResult
import com.elrenix.tvplayer.api.ProbeResultKt
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Billing server selection dialog, opened from the activation screen and from settings. Built in
 * code: one row per [PortalPreset] with its live probe status (sampled every 10 s while the
 * dialog is in use, paused after 2 min without input or while the host is stopped), an address
 * field on the backup row (applied 800 ms after typing stops), "Check now", Save and Cancel.
 * Save probes the chosen server first: a reachable one is saved at once, otherwise a failure
 * block offers "Use anyway" and "Retry". The choice is written to the activation prefs
 * (active_portal_mode and normal_portal_url or backup_portal_url).
 */
internal object PortalSelectionDialog {
    private const val TAG = "ShowBoxActivation"
    /**
     * updateLiveState compares it with the time since the last input: once 120 s have passed
     * without input, the gate closes with reason "idle".
     */
    private const val IDLE_PAUSE_MS = 120_000L
    private const val SAMPLE_PERIOD_MS = 10_000L
    private const val KICK_GRACE_MS = 3_000L
    /**
     * Compared with a row's latency median in rowOutcome: a median of 620 ms shows Slow, while 500
     * ms or less shows Healthy.
     */
    private const val SLOW_THRESHOLD_MS = 500L
    /**
     * pickActivePortal only ranks a row for Fastest if its last answer came within the last 60 s.
     */
    private const val FASTEST_FRESH_MS = 60_000L

    /**
     * Result of validateUrl: Ok carries the address that is sampled and saved; Error carries the
     * text shown under the backup field.
     */
    sealed class UrlValidation {
        data class Ok(val url: String) : UrlValidation()
        data class Error(val message: String) : UrlValidation()
    }

    /**
     * Checks a typed backup address. A missing scheme means https; only http and https with a
     * host are accepted. The url of [UrlValidation.Ok] is trimmed, without trailing slashes.
     */
    @JvmStatic
    fun validateUrl(text: String): UrlValidation {
        // Trailing slashes are cut before the scheme is added, so a host typed with trailing
        // slashes is kept without them.
        val trimmed = text.trim().trimEnd('/')
        if (trimmed.isEmpty()) return UrlValidation.Error("Enter the backup server address.")
        // Text that already has "://" keeps its scheme. OkHttp's toHttpUrlOrNull returns null for
        // any scheme but http and https, so such text is rejected on the next check.
        val url = if (trimmed.contains("://")) trimmed else "https://$trimmed"
        val parsed = url.toHttpUrlOrNull()
        if (parsed == null || parsed.host.isBlank()) {
            return UrlValidation.Error("This is not a valid http or https address.")
        }
        // Returns the trimmed text with its added scheme, not the parsed HttpUrl's string, which
        // would add a "/" path to a bare host.
        return UrlValidation.Ok(url)
    }

    /** Saves the choice, closes the dialog and reports it through [onDone]. */
    @JvmStatic
    fun applyPortalChoice(
        provider: ActivationManager,
        context: Context,
        dialog: Dialog,
        onDone: () -> Unit,
        preset: PortalPreset,
        url: String,
        override: Boolean,
    ) {
        // Only the BACKUP preset maps to backup mode; every other preset is saved as normal and
        // writes normal_portal_url.
        val mode = if (preset == PortalPreset.BACKUP) PortalMode.BACKUP else PortalMode.NORMAL
        // Mode and address go into one editor and one apply, so they are written together.
        val editor = provider.prefs.edit().putString("active_portal_mode", mode.name)
        when (mode) {
            PortalMode.NORMAL -> editor.putString("normal_portal_url", url)
            PortalMode.BACKUP -> editor.putString("backup_portal_url", url)
        }
        editor.apply()
        // The log carries the mode, the class PortalUtils gives the address, and whether a failed
        // probe was overridden.
        Log.w(
            TAG,
            "portal_selection_saved mode=${preset.name.lowercase(Locale.ROOT)} " +
                "class=${PortalUtils.classifyUrl(mode, url)} override=$override",
        )
        // The token is read before dismiss, while the dialog window still has one.
        PortalUtils.hideSoftInput(context, dialog.window?.decorView?.windowToken)
        dialog.dismiss()
        onDone()
    }

    /** Presets whose rows are being sampled. */
    @JvmStatic
    fun activePresets(states: Map<PortalPreset, PortalState>): List<PortalPreset> =
        states.filterValues { it.probeSession != null }.keys.toList()

    /**
     * Recomputes whether sampling may run: the host is started and the last input is under two
     * minutes old. Only a change is applied (gate, paused reason, live indicator, row dimming).
     */
    @JvmStatic
    fun updateLiveState(
        lastInputMs: Ref.LongRef,
        hostStarted: MutableStateFlow<Boolean>,
        gate: MutableStateFlow<Boolean>,
        pausedReason: Ref.ObjectRef<String>,
        statusLabelViews: Map<PortalPreset, TextView>,
        statusDotViews: Map<PortalPreset, View>,
        liveDot: View,
        context: Context,
        liveText: TextView,
        animator: ObjectAnimator,
        rowLive: Map<PortalPreset, PortalState>,
        now: Long,
    ) {
        // Called once a second by show2's loop and on input, so it must be cheap when nothing has
        // changed.
        val started = hostStarted.value
        val idle = now - lastInputMs.element >= IDLE_PAUSE_MS
        val live = started && !idle
        // A stopped host gives "window" even when input is also idle. For example, host started
        // and last input 130 s ago gives live false and reason "idle".
        val reason = if (live) "" else if (!started) "window" else "idle"
        // Only a change of gate or reason goes on to log, redraw and dim. pausedReason starts as
        // "start", which no call produces, so the first call always applies.
        if (gate.value == live && pausedReason.element == reason) return
        gate.value = live
        pausedReason.element = reason
        Log.w(
            TAG,
            "portal_live surface=dialog state=${if (live) "resumed" else "paused"} reason=${if (live) "input" else reason}",
        )
        renderLive(liveDot, liveText, animator, context, live, rowLive)
        // While paused, every row's status label and dot fade to 0.55 alpha.
        val alpha = if (live) 1f else 0.55f
        statusLabelViews.values.forEach { it.alpha = alpha }
        statusDotViews.values.forEach { it.alpha = alpha }
    }

    /** Redraws the status dot and label of one row from its state. */
    @JvmStatic
    fun updateRowStatus(
        states: Map<PortalPreset, PortalState>,
        rows: Map<PortalPreset, View>,
        labels: Map<PortalPreset, TextView>,
        context: Context,
        preset: PortalPreset,
    ) {
        // A preset without state, dot or label has no row to draw, so nothing happens.
        val state = states[preset] ?: return
        // The view taken from rows becomes the dot; show2 passes its status dot map here.
        val dot = rows[preset] ?: return
        val label = labels[preset] ?: return
        // A null url means the backup row has no valid address yet, so it shows a prompt instead
        // of a probe status.
        val (dotRes, text, color) = if (state.url == null) {
            Triple(R.drawable.portal_status_dot_idle, "Enter an address", ContextCompat.getColor(context, R.color.text_tertiary))
        } else {
            // Healthy and Slow show the latency median in the row's string resource. Pending and
            // any other outcome fall to the "checking" branch.
            when (val outcome = rowOutcome(state)) {
                is ProbeOutcome.Healthy -> Triple(
                    R.drawable.portal_status_dot_healthy,
                    context.getString(R.string.portal_probe_ms).format(Locale.US, outcome.latencyMs.toInt()),
                    0xFFCFE9D2.toInt(),
                )
                is ProbeOutcome.Slow -> Triple(
                    R.drawable.portal_status_dot_slow,
                    context.getString(R.string.portal_probe_slow).format(Locale.US, outcome.latencyMs.toInt()),
                    ContextCompat.getColor(context, R.color.warning_amber),
                )
                is ProbeOutcome.RateLimited -> Triple(
                    R.drawable.portal_status_dot_slow,
                    context.getString(R.string.portal_probe_busy),
                    ContextCompat.getColor(context, R.color.warning_amber),
                )
                is ProbeOutcome.Unreachable, is ProbeOutcome.WrongServer -> Triple(
                    R.drawable.portal_status_dot_offline,
                    context.getString(R.string.portal_probe_offline),
                    ContextCompat.getColor(context, R.color.error),
                )
                is ProbeOutcome.ServerError -> Triple(
                    R.drawable.portal_status_dot_offline,
                    context.getString(R.string.portal_probe_down),
                    ContextCompat.getColor(context, R.color.error),
                )
                else -> Triple(
                    R.drawable.portal_status_dot_idle,
                    context.getString(R.string.portal_probe_checking),
                    ContextCompat.getColor(context, R.color.text_tertiary),
                )
            }
        }
        dot.background = ContextCompat.getDrawable(context, dotRes)
        label.text = text
        label.setTextColor(color)
    }

    /** Marks the selected row, and the fastest row that answered in the last minute. */
    @JvmStatic
    fun pickActivePortal(
        selected: Ref.ObjectRef<PortalPreset>,
        states: Map<PortalPreset, PortalState>,
        labels: Map<PortalPreset, TextView>,
        now: Long,
    ) {
        // A row counts only if it is verified, has a median and answered under 60 s ago. For
        // example, A with a 120 ms median 10 s ago and B with 300 ms 70 s ago leaves only A.
        val answered = states.mapNotNull { (preset, state) ->
            val median = WindowStats.median(state.candidates)
            val updatedAt = state.updatedAt
            if (state.verified && median != null && updatedAt != null && now - updatedAt < FASTEST_FRESH_MS) preset to median else null
        }
        // Fastest needs at least two rows that answered. On a tie, minByOrNull keeps the first,
        // which is the earlier preset in the map's order.
        val fastest = if (answered.size > 1) answered.minByOrNull { it.second }?.first else null
        for ((preset, label) in labels) {
            // Gives "Selected", "Fastest", "Selected · Fastest" or an empty badge.
            label.text = listOfNotNull(
                "Selected".takeIf { preset == selected.element },
                "Fastest".takeIf { preset == fastest },
            ).joinToString(" · ")
        }
    }

    /**
     * Applies the backup address typed in the field ([url] null when it does not validate): the
     * backup row gets the new address and a new sampling session, or none.
     */
    @JvmStatic
    fun applyBillingUrl(
        states: Map<PortalPreset, PortalState>,
        rows: Map<PortalPreset, View>,
        statusViews: Map<PortalPreset, TextView>,
        context: Context,
        selected: Ref.ObjectRef<PortalPreset>,
        labels: Map<PortalPreset, TextView>,
        scope: CoroutineScope,
        checking: MutableStateFlow<Boolean>,
        now: Long,
        check: Ref.BooleanRef,
        active: MutableSet<PortalPreset>,
        lastCheck: Ref.LongRef,
        lastText: Ref.ObjectRef<String>,
        row: View,
        label: TextView,
        animator: ObjectAnimator,
        url: String?,
    ) {
        val state = states[PortalPreset.BACKUP] ?: return
        // Invalid text maps to "", like empty text. lastBackupText starts as "", so a null url
        // before any address was applied returns at once and leaves the row as it is.
        val key = url ?: ""
        // Done and the debounce both end here, so an address already applied does not restart its
        // session.
        if (lastText.element == key) return
        lastText.element = key
        // The old session stops and reset clears the row's probe history before the new address is
        // set, so no latency of the old address is shown for the new one.
        state.probeSession?.stop()
        state.probeSession = null
        state.reset()
        state.url = url
        state.portalKind = if (url != null) PortalPreset.BACKUP else null
        // The backup row must report again before the "check done" test in sampleRow passes.
        active.remove(PortalPreset.BACKUP)
        if (url != null) {
            // A new address starts a check of its own.
            check.element = true
            // Raises the check flag and resets the kick time, so the "check_done ms" log measures
            // from this change.
            lastCheck.element = now
            startRowSession(
                PortalPreset.BACKUP, states, rows, statusViews, context, selected, labels, scope, checking,
                check, active, lastCheck, row, label, animator,
            )
            Log.w(TAG, "portal_backup_url class=${PortalUtils.classifyUrl(PortalMode.BACKUP, url)}")
        }
        updateRowStatus(states, rows, statusViews, context, PortalPreset.BACKUP)
        // The checking parameter receives show2's gate, so this redraws the indicator with the
        // current live state.
        renderLive(row, label, animator, context, checking.value, states)
        pickActivePortal(selected, states, labels, now)
    }

    /**
     * Builds the dialog views, wires the shared holders into listeners, starts sampling and shows
     * the dialog. Sampling stays gated until the host lifecycle or the manual updateLiveState
     * opens the gate.
     */
    @JvmStatic
    fun show2(
        context: Context,
        activation: ActivationManager,
        onDone: () -> Unit,
        onDismiss: (() -> Unit)?,
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A SupervisorJob keeps one failed child, such as a sample or the save probe, from
        // cancelling the others. The scope goes to the dismiss listener with the rest of the
        // dialog's state.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        val owner = context as? LifecycleOwner
        // Without a lifecycle owner the host counts as started, and the code further down opens
        // the gate by hand.
        val hostStarted = MutableStateFlow(owner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) ?: true)
        // Opened by the first updateLiveState below.
        val gate = MutableStateFlow(false)
        // The idle timer counts from opening, so sampling runs for two minutes before any input is
        // needed.
        val lastInputMs = Ref.LongRef().apply { element = System.currentTimeMillis() }
        val pausedReason = Ref.ObjectRef<String>().apply { element = "start" }
        val lastCheckNowMs = Ref.LongRef()
        val lastKickMs = Ref.LongRef()
        val checkRunning = Ref.BooleanRef()
        // The presets that have delivered a sample since the last kick; sampleRow compares it with
        // activePresets.
        val reported = LinkedHashSet<PortalPreset>()
        val lastBackupText = Ref.ObjectRef<String>().apply { element = "" }
        val selected = Ref.ObjectRef<PortalPreset>().apply { element = PortalUtils.resolvePortal(activation) }
        // LinkedHashMaps keep PortalPreset.entries order, which decides row order and which row
        // wins a Fastest tie.
        val states = LinkedHashMap<PortalPreset, PortalState>()
        val statusLabels = LinkedHashMap<PortalPreset, TextView>()
        val statusDots = LinkedHashMap<PortalPreset, View>()
        val badges = LinkedHashMap<PortalPreset, TextView>()
        val rowViews = LinkedHashMap<PortalPreset, View>()
        val debounceJob = Ref.ObjectRef<Job>()
        // Keeps the field's last window token, so the keyboard can still be hidden when the field
        // itself returns null.
        val lastBackupToken = Ref.ObjectRef<IBinder>()
        // Filled in once the views they use exist.
        val onResult = Ref.ObjectRef<(ProbeResult, PortalPreset, String) -> Unit>().apply { element = NoopProbeCallback }
        val hideFailureBlock = Ref.ObjectRef<() -> Unit>().apply { element = NoopAction }
        val performSave = Ref.ObjectRef<() -> Unit>().apply { element = NoopAction2 }
        val finishEditing = Ref.ObjectRef<() -> Unit>().apply { element = NoopAction3 }

        val density = context.resources.displayMetrics.density
        // Converts dp to pixels, cutting off the fraction: with density 1.5, 8 dp gives 12 px.
        fun px(dp: Int) = (dp * density).toInt()
        fun color(res: Int) = ContextCompat.getColor(context, res)
        fun text(value: String, sizeSp: Float, colorRes: Int) = TextView(context).apply {
            this.text = value
            textSize = sizeSp
            setTextColor(color(colorRes))
        }
        fun button(value: String, fillRes: Int) = text(value, 15f, R.color.text_primary).apply {
            gravity = Gravity.CENTER
            setPadding(px(20), px(10), px(20), px(10))
            background = GradientDrawable().apply { setColor(color(fillRes)); cornerRadius = px(8).toFloat() }
            isFocusable = true
            onFocusChangeListener = FocusBorderListener(context, 0)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { marginEnd = px(12) }
        }

        val card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(px(24), px(20), px(24), px(20))
            background = GradientDrawable().apply { setColor(color(R.color.settings_bg_card)); cornerRadius = px(12).toFloat() }
        }
        // The card scrolls, so with SOFT_INPUT_ADJUST_RESIZE the backup field can stay reachable
        // above the keyboard.
        val cardScroll = ScrollView(context).apply { addView(card) }

        val header = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        header.addView(
            text("Billing server", 20f, R.color.text_primary),
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f),
        )
        val liveDot = View(context).apply { background = ContextCompat.getDrawable(context, R.drawable.portal_status_dot_idle) }
        header.addView(liveDot, LinearLayout.LayoutParams(px(8), px(8)).apply { marginEnd = px(6) })
        val liveText = text("", 13f, R.color.text_secondary)
        header.addView(liveText)
        card.addView(header)
        card.addView(
            text("Choose the server used for activation and your account.", 14f, R.color.text_secondary).apply {
                setPadding(0, px(4), 0, px(12))
            },
        )
        // Fades the live dot from 1 to 0.3 alpha and back over 900 ms each way, without end.
        // renderLive starts and cancels it.
        val pulse = ObjectAnimator.ofFloat(liveDot, View.ALPHA, 1f, 0.3f).apply {
            duration = 900L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }

        val backupEdit = EditText(context).apply {
            hint = "https://"
            setSingleLine(true)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            imeOptions = EditorInfo.IME_ACTION_DONE
            setTextColor(color(R.color.text_primary))
            setHintTextColor(color(R.color.text_tertiary))
            background = GradientDrawable().apply { setColor(color(R.color.settings_bg_card_focused)); cornerRadius = px(6).toFloat() }
            setPadding(px(10), px(8), px(10), px(8))
            onFocusChangeListener = FocusBorderListener(context, 0)
        }
        val backupError = text("", 13f, R.color.error).apply { visibility = View.GONE }

        // Changing the choice hides a failure block that belonged to the earlier one and redraws
        // the badges.
        fun select(preset: PortalPreset) {
            selected.element = preset
            hideFailureBlock.element.invoke()
            pickActivePortal(selected, states, badges, System.currentTimeMillis())
        }

        for (preset in PortalPreset.entries) {
            // A preset without a preset address starts with a null url and no kind, so no session
            // starts for it until applyBillingUrl gives it one.
            states[preset] = PortalState().apply {
                url = preset.presetUrl
                portalKind = if (preset.presetUrl != null) preset else null
            }
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(px(12), px(10), px(12), px(10))
                background = GradientDrawable().apply { setColor(Color.TRANSPARENT); cornerRadius = px(10).toFloat() }
                isFocusable = true
                onFocusChangeListener = FocusBorderListener(context, 1)
                setOnClickListener {
                    select(preset)
                    if (preset == PortalPreset.BACKUP) backupEdit.requestFocus()
                }
            }
            val top = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            top.addView(text(preset.displayName, 17f, R.color.text_primary))
            val badge = text("", 12f, R.color.settings_accent_blue).apply { setPadding(px(8), 0, 0, 0) }
            // The weighted badge takes the free width, pushing the status dot and label to the
            // row's end.
            top.addView(badge, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            val dot = View(context)
            top.addView(dot, LinearLayout.LayoutParams(px(8), px(8)).apply { marginEnd = px(6) })
            val status = text("", 13f, R.color.text_tertiary)
            top.addView(status)
            row.addView(top)
            row.addView(text(preset.description, 13f, R.color.text_secondary))
            if (preset == PortalPreset.BACKUP) {
                row.addView(
                    backupEdit,
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .apply { topMargin = px(8) },
                )
                row.addView(backupError)
            }
            card.addView(row)
            rowViews[preset] = row
            badges[preset] = badge
            statusDots[preset] = dot
            statusLabels[preset] = status
        }

        // Hidden until onResult reports a failed save probe.
        val failureText = text("", 14f, R.color.error)
        val useAnyway = button("Use anyway", R.color.settings_bg_card_focused)
        val retry = button("Retry", R.color.settings_accent_blue)
        val failureBlock = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, px(12), 0, 0)
            visibility = View.GONE
            addView(failureText)
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    setPadding(0, px(8), 0, 0)
                    addView(useAnyway)
                    addView(retry)
                },
            )
        }
        card.addView(failureBlock)

        val checkNow = button("Check now", R.color.settings_bg_card_focused)
        val save = button("Save", R.color.settings_accent_blue)
        val cancel = button("Cancel", R.color.settings_bg_card_focused)
        card.addView(
            LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.END
                setPadding(0, px(16), 0, 0)
                addView(checkNow)
                addView(save)
                addView(cancel)
            },
        )

        hideFailureBlock.element = { failureBlock.visibility = View.GONE }
        // Fills the failure block from the probe result. "Use anyway" saves that preset and
        // address anyway; Retry hides the block and runs performSave again. Focus moves to Retry.
        onResult.element = { result, preset, url ->
            failureText.text = failureMessage(result)
            useAnyway.setOnClickListener(ProbeOverrideClickListener(result, preset, url, activation, context, dialog, onDone))
            retry.setOnClickListener(HideFailureSaveClickListener(hideFailureBlock, performSave))
            failureBlock.visibility = View.VISIBLE
            retry.requestFocus()
        }
        // For the backup row, Save validates the text now in the field, not the address applied to
        // the row after the delay. A preset without an address returns without doing anything.
        performSave.element = save@{
            val preset = selected.element
            val url = if (preset == PortalPreset.BACKUP) {
                when (val validation = validateUrl(backupEdit.text?.toString() ?: "")) {
                    is UrlValidation.Ok -> validation.url
                    is UrlValidation.Error -> {
                        backupError.text = validation.message
                        backupError.visibility = View.VISIBLE
                        backupEdit.requestFocus()
                        return@save
                    }
                }
            } else {
                preset.presetUrl ?: return@save
            }
            backupError.visibility = View.GONE
            hideFailureBlock.element.invoke()
            // While the probe runs, Save shows "checking" and is disabled. VerifyPortalTask gets
            // the button and its old text.
            val originalText = save.text
            save.text = context.getString(R.string.portal_probe_checking)
            save.isEnabled = false
            scope.launch(
                block = VerifyPortalTask(preset, url, selected, backupEdit, onResult, save, originalText, activation, context, dialog, onDone),
            )
        }
        // Done applies the address at once, cancelling the pending delayed check, then hides the
        // keyboard and moves focus to Save.
        finishEditing.element = {
            debounceJob.element?.cancel()
            val validation = validateUrl(backupEdit.text?.toString() ?: "")
            applyBillingUrl(
                states, statusDots, statusLabels, context, selected, badges, scope, gate, System.currentTimeMillis(),
                checkRunning, reported, lastKickMs, lastBackupText, liveDot, liveText, pulse,
                (validation as? UrlValidation.Ok)?.url,
            )
            lastBackupToken.element = backupEdit.windowToken ?: lastBackupToken.element
            PortalUtils.hideSoftInput(context, lastBackupToken.element)
            save.requestFocus()
        }

        val savedBackup = activation.prefs.getString("backup_portal_url", null)
        // The saved address is filled in before the TextWatcher is added, so filling it neither
        // selects the backup row nor starts the delayed check.
        if (savedBackup != null) backupEdit.setText(savedBackup)
        backupEdit.setOnEditorActionListener(FinishEditingActionListener(finishEditing))
        backupEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Typing counts as input: it reopens a paused gate, clears the error and selects the
            // backup row (or just hides the failure block).
            override fun afterTextChanged(s: Editable?) {
                val now = System.currentTimeMillis()
                lastBackupToken.element = backupEdit.windowToken ?: lastBackupToken.element
                lastInputMs.element = now
                if (!gate.value) {
                    updateLiveState(
                        lastInputMs, hostStarted, gate, pausedReason, statusLabels, statusDots,
                        liveDot, context, liveText, pulse, states, now,
                    )
                }
                backupError.visibility = View.GONE
                if (selected.element != PortalPreset.BACKUP) select(PortalPreset.BACKUP) else hideFailureBlock.element.invoke()
                // Each edit cancels the previous delayed check, so only the last edit of a burst
                // reaches applyBillingUrl.
                debounceJob.element?.cancel()
                val job = scope.launch(
                    block = InputChangeCheck(
                        s, states, statusDots, statusLabels, context, selected, badges, scope, gate, now,
                        checkRunning, reported, lastKickMs, lastBackupText, liveDot, liveText, pulse,
                    ),
                )
                debounceJob.element = job
                @Suppress("UNCHECKED_CAST")
                job.invokeOnCompletion(ClearOnDisposeHandler(debounceJob, job) as (Throwable?) -> Unit)
            }
        })

        val checkNowAction = CheckNowAction(
            lastCheckNowMs, lastInputMs, checkRunning, reported, lastKickMs, states, hostStarted, gate, pausedReason,
            statusLabels, statusDots, liveDot, context, liveText, pulse, selected, badges,
        )
        checkNow.setOnClickListener { checkNowAction() }
        save.setOnClickListener { performSave.element.invoke() }
        cancel.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(cardScroll)
        // The transparent window background lets the rounded card show its corners; the width is
        // 560 dp.
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(px(560), ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        cardScroll.addOnLayoutChangeListener(LayoutChangeScrollListener(backupEdit, cardScroll))
        dialog.setOnKeyListener(
            DialogKeyListener(
                lastInputMs, gate, hostStarted, pausedReason, statusLabels, statusDots, liveDot, context, liveText, pulse, states,
            ),
        )
        val observer = LiveStatusObserver(
            hostStarted, dialog, lastInputMs, gate, pausedReason, statusLabels, statusDots, liveDot, context, liveText, pulse, states,
        )
        dialog.setOnDismissListener(
            PortalSelectionDismissListener(scope, pulse, owner, observer, backupEdit, lastBackupToken, dialog, context, onDismiss),
        )

        // Preset rows are sampled from the start; the backup row once it has a valid address.
        val now = System.currentTimeMillis()
        // The kick time and check flag are set before the sessions start, so the first full round
        // of samples gets a "check_done" time.
        lastKickMs.element = now
        checkRunning.element = true
        for (preset in PortalPreset.entries) {
            if (states.getValue(preset).url != null) {
                startRowSession(
                    preset, states, statusDots, statusLabels, context, selected, badges, scope, gate,
                    checkRunning, reported, lastKickMs, liveDot, liveText, pulse,
                )
            }
        }
        // A valid saved backup address starts the backup row's session here. An invalid or missing
        // one leaves the row on "Enter an address".
        applyBillingUrl(
            states, statusDots, statusLabels, context, selected, badges, scope, gate, now,
            checkRunning, reported, lastKickMs, lastBackupText, liveDot, liveText, pulse,
            savedBackup?.let { (validateUrl(it) as? UrlValidation.Ok)?.url },
        )
        // Before any sample, rows with an address show "checking" and the backup row without one
        // shows its prompt.
        for (preset in PortalPreset.entries) updateRowStatus(states, statusDots, statusLabels, context, preset)
        pickActivePortal(selected, states, badges, now)

        dialog.show()
        // Adding the observer replays the host's current state: ON_START opens the gate.
        if (owner != null) {
            owner.lifecycle.addObserver(observer)
        } else {
            updateLiveState(lastInputMs, hostStarted, gate, pausedReason, statusLabels, statusDots, liveDot, context, liveText, pulse, states, now)
        }
        // Closes the gate once input has been idle for IDLE_PAUSE_MS.
        scope.launch {
            // Closes the gate within a second of input going idle for two minutes. The loop ends
            // when the dialog's scope is cancelled.
            while (isActive) {
                delay(1_000L)
                updateLiveState(
                    lastInputMs, hostStarted, gate, pausedReason, statusLabels, statusDots,
                    liveDot, context, liveText, pulse, states, System.currentTimeMillis(),
                )
            }
        }
        rowViews[selected.element]?.requestFocus()
    }

    /** Starts the 10 s sampling session of one row, gated by [gate]. */
    private fun startRowSession(
        preset: PortalPreset,
        states: Map<PortalPreset, PortalState>,
        rows: Map<PortalPreset, View>,
        statusViews: Map<PortalPreset, TextView>,
        context: Context,
        selected: Ref.ObjectRef<PortalPreset>,
        labels: Map<PortalPreset, TextView>,
        scope: CoroutineScope,
        gate: MutableStateFlow<Boolean>,
        check: Ref.BooleanRef,
        reported: MutableSet<PortalPreset>,
        lastKick: Ref.LongRef,
        liveDot: View,
        liveText: TextView,
        animator: ObjectAnimator,
    ) {
        // The session is stored in the row state before start, so activePresets counts the row
        // from its first sample.
        val state = states.getValue(preset)
        // Each tick of the LivePoller runs sampleRow for this row, with show2's scope, the gate,
        // the 10 s period and KICK_GRACE_MS.
        val session = LivePoller(scope, gate, SAMPLE_PERIOD_MS, KICK_GRACE_MS, TimeProvider) {
            sampleRow(
                preset, state, states, rows, statusViews, context, selected, labels, gate,
                check, reported, lastKick, liveDot, liveText, animator,
            )
        }
        state.probeSession = session
        session.start()
    }

    private suspend fun sampleRow(
        preset: PortalPreset,
        state: PortalState,
        states: Map<PortalPreset, PortalState>,
        rows: Map<PortalPreset, View>,
        statusViews: Map<PortalPreset, TextView>,
        context: Context,
        selected: Ref.ObjectRef<PortalPreset>,
        labels: Map<PortalPreset, TextView>,
        gate: MutableStateFlow<Boolean>,
        check: Ref.BooleanRef,
        reported: MutableSet<PortalPreset>,
        lastKick: Ref.LongRef,
        liveDot: View,
        liveText: TextView,
        animator: ObjectAnimator,
    ): PollOutcome? {
        // A row without an address gives no outcome and changes nothing.
        val url = state.url ?: return null
        // Marks the row as waiting and counts the attempt before the probe runs on the IO
        // dispatcher.
        state.pending = true
        state.attempts++
        if (state.startedAt == null) state.startedAt = System.currentTimeMillis()
        val result = withContext(Dispatchers.IO, PollProbeSample(url))
        // The row got another address meanwhile; its new session samples that one.
        if (state.url != url) return null
        state.pending = false
        // A null result leaves the last status, history and badges as they were.
        if (result == null) return null
        val now = System.currentTimeMillis()
        val latencyMs = ProbeResultKt.getLatencyMsOrNull(result)
        state.checked = true
        // A row is verified only when the result carries a latency, that is, the server answered
        // in time.
        state.verified = latencyMs != null
        state.probeResult = result
        state.updatedAt = now
        @Suppress("UNCHECKED_CAST")
        state.candidates = if (latencyMs != null) WindowStats.lastSamples(state.candidates, latencyMs) as List<Long> else emptyList()
        Log.w(
            TAG,
            "portal_probe_result row=${preset.name.lowercase(Locale.ROOT)} " +
                "outcome=${result.javaClass.simpleName.lowercase(Locale.ROOT)} " +
                "url_host=${PortalUtils.toAsciiHost(result.urlHost.ifBlank { "<invalid>" })} " +
                "elapsed_ms=${result.elapsedMs} latency_ms=${latencyMs ?: ""}",
        )
        updateRowStatus(states, rows, statusViews, context, preset)
        reported.add(preset)
        // The check ends once every row with a session has reported. Its log gives the time since
        // the kick, e.g. 3 rows answering by 1.8 s logs 1800.
        if (check.element && reported.containsAll(activePresets(states))) {
            check.element = false
            Log.w(TAG, "portal_live check_done ms=${now - lastKick.element}")
        }
        renderLive(liveDot, liveText, animator, context, gate.value, states)
        pickActivePortal(selected, states, labels, now)
        // A rate-limited answer gives the poller a time one minute ahead; every other answer gives
        // 0.
        val rateLimited = result is ProbeResult.Unreachable && result.reason == "rate_limited"
        return PollOutcome(if (rateLimited) now + 60_000L else 0L)
    }

    /** Latency median while the row answers; Pending while a new answer is awaited; else the failure. */
    private fun rowOutcome(state: PortalState): ProbeOutcome {
        val median = WindowStats.median(state.candidates)
        val last = state.probeResult
        return when {
            // For example, a verified row with a 620 ms median gives Slow(620).
            state.verified && median != null ->
                if (median > SLOW_THRESHOLD_MS) ProbeOutcome.Slow(median) else ProbeOutcome.Healthy(median)
            // Without a verified median, a missing or reachable last result still counts as
            // Pending. Only an unreachable result gives its failure outcome.
            last == null || ProbeResultKt.isReachable(last) -> ProbeOutcome.Pending.INSTANCE
            else -> ProbeOutcome.ProbeOutcomeFactory.fromProbeResult(last)
        }
    }

    /** Live indicator: Paused, Checking (a row awaits an answer) or Live; the dot pulses while live. */
    private fun renderLive(
        liveDot: View,
        liveText: TextView,
        animator: ObjectAnimator,
        context: Context,
        live: Boolean,
        states: Map<PortalPreset, PortalState>,
    ) {
        // Checking holds while any row with an address is Pending; this relies on Pending being a
        // single instance compared by identity.
        val checking = states.values.any { it.url != null && rowOutcome(it) === ProbeOutcome.Pending.INSTANCE }
        liveText.text = when {
            !live -> "Paused"
            checking -> context.getString(R.string.portal_probe_checking)
            else -> "Live"
        }
        liveDot.background = ContextCompat.getDrawable(
            context,
            if (live) R.drawable.portal_status_dot_healthy else R.drawable.portal_status_dot_idle,
        )
        if (live) {
            // Runs on every sample and state change, so the animator is only started if not
            // running.
            if (!animator.isStarted) animator.start()
        } else {
            animator.cancel()
            // Cancel leaves the alpha where the fade stopped, so the dot is set back to full.
            liveDot.alpha = 1f
        }
    }

    /**
     * The when covers every ProbeResult type without an else. The advice to use it anyway or retry
     * is added after each message.
     */
    private fun failureMessage(result: ProbeResult): String = when (result) {
        is ProbeResult.Unreachable ->
            if (result.reason == "rate_limited") {
                "The server is busy right now."
            } else {
                "The server could not be reached (${result.reason})."
            }
        is ProbeResult.WrongServer -> "This address answered, but not as a billing server."
        is ProbeResult.ServerError -> "The server answered with an error (HTTP ${result.httpCode})."
        is ProbeResult.Healthy, is ProbeResult.Slow -> "The server answered."
    } + " Use it anyway, or try again."
}
