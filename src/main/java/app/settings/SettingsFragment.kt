/*
 * Builds the settings screen entirely in code: a 360-pixel category sidebar on the left and,
 * beside it, an options list that fills the remaining width, plus every dialog opened from those
 * rows. showCategory rebuilds the option rows for one category and takes each row's second line
 * from subtitleFor, while onSettingChanged recomputes that line for a single row after a value has
 * been written. Every dialog is built through dialogPanel, which records it in the dialog field.
 * The update download runs in one coroutine started by downloadAndInstall, whose run number in
 * activeRequestId is bumped again by resetDownload. onResume reads the installer's outcome only
 * once phase reaches INSTALL_DISPATCHED, and onDestroyView cancels the job, dismisses the dialogs
 * and drops the view references.
 */
package app.settings

import android.app.Dialog
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collections.BooleanFlag
import app.log.AppLog
import app.playback2.ActivationManager
import app.playback2.InstallAttemptId
import app.playback2.SeekAdjustKt
import app.playback2.SettingsPreferences
import app.portal.PortalUtils
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.AppUpdateInfo
import com.elrenix.tvplayer.data.models.GeocodingResult
import com.elrenix.tvplayer.ui.settings.`SettingsFragment$setupOptionsRecycler$boundedLayoutManager$1`
import com.elrenix.tvplayer.utils.DownloadSegments
import com.elrenix.tvplayer.utils.InstallVerdictChecker
import com.elrenix.tvplayer.utils.UpdateManager
import com.elrenix.tvplayer.utils.runDownloadAndInstall
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The settings screen (hosted by SettingsActivity): a category sidebar and the options of the
 * selected category. Rows open pickers, toggles, the audio-sync slider, the city search, the
 * update check and download, clear data and deactivate (see SettingsOptionSelectedHandler).
 */
class SettingsFragment : Fragment() {

    /**
     * The declaration order is the sidebar order, because onCreateView builds one CategoryItem per
     * value in values() order; LOGOUT is shown with the title "Account".
     */
    enum class SettingsCategory { SUBTITLES, AUDIO, PLAYBACK, HOME_SCREEN, SOFTWARE_UPDATE, ABOUT, LOGOUT }

    /** One choice of a picker: shown label, optional second line, stored value. */
    class SettingsOption(@JvmField val label: String, @JvmField val subtitle: String?, @JvmField val value: String)

    /**
     * Both are assigned at the start of every onCreateView, so any use before the first view is
     * created throws UninitializedPropertyAccessException.
     */
    lateinit var settingsPreferences: SettingsPreferences
    lateinit var activationPreferences: ActivationManager
    /**
     * Wraps the current optionAdapter; it is created in onCreateView and nulled in onDestroyView,
     * so it exists only while the view does.
     */
    @JvmField var tracker: OwnershipCheck? = null

    /**
     * These four view references are set in onCreateView and cleared in onDestroyView; the methods
     * below reach them through ?. or an early return, so calls made after the view is gone do
     * nothing.
     */
    @JvmField var categoryList: RecyclerView? = null
    @JvmField var categoryAdapter: CategoryAdapter? = null
    @JvmField var optionsView: RecyclerView? = null
    @JvmField var optionAdapter: SettingsOptionAdapter? = null
    /**
     * Not cleared in onDestroyView, but every onCreateView calls showCategory(SUBTITLES), so a
     * rebuilt view always starts on Subtitles.
     */
    @JvmField var selectedCategory: SettingsCategory = SettingsCategory.SUBTITLES

    /** The picker, confirmation or message dialog on screen, if any. */
    @JvmField var dialog: Dialog? = null
    @JvmField var updateDialog: Dialog? = null
    @JvmField var clearDialog: Dialog? = null
    /**
     * The download coroutine from downloadAndInstall. It is launched in the view lifecycle scope
     * and is also cancelled explicitly by closeDialog, navigateBack and onDestroyView.
     */
    @JvmField var job: Job? = null

    // Download and install state, written by DownloadStateListener.
    @JvmField var phase: DownloadSegments.ForcePhase = DownloadSegments.ForcePhase.IDLE
    /**
     * Guards downloadAndInstall against a second run; it is set true when a run starts and cleared
     * only by resetDownload.
     */
    @JvmField var installing = false
    /**
     * Cleared when a run starts and in resetDownload; onResume passes it to
     * InstallVerdictChecker.outcome to find the outcome of this run's install.
     */
    @JvmField var installAttemptId: InstallAttemptId? = null
    /**
     * Pre-incremented per run and incremented again by resetDownload, so a listener built for an
     * older run holds a stale number. For example, the first run gets 1, a reset moves the counter
     * to 2, and Try Again then starts run 3.
     */
    @JvmField var activeRequestId = 0L
    /**
     * The download dialog's status line, hint and Try Again button, published so that onResume and
     * the download listener can rewrite them.
     */
    @JvmField var statusText: TextView? = null
    @JvmField var hintView: TextView? = null
    @JvmField var actionView: TextView? = null
    /**
     * The download dialog's bar, with max 100; setProgress writes into it.
     */
    private var progressBar: ProgressBar? = null
    @JvmField var pendingFocus = false

    /**
     * Resolved from resources in onCreateView and left at 0 until then; several of them read the
     * same colour resource.
     */
    @JvmField var surfaceColor = 0
    @JvmField var dialogBackgroundColor = 0
    @JvmField var accentColor = 0
    @JvmField var focusColor = 0
    @JvmField var focusFillColor = 0
    @JvmField var focusStrokeColor = 0
    @JvmField var mutedColor = 0
    @JvmField var selectedFillColor = 0

    /**
     * Preferences and colours are re-read on every view creation, so each rebuilt view starts from
     * the stored values.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        settingsPreferences = SettingsPreferences(ctx)
        activationPreferences = ActivationManager(ctx)
        surfaceColor = color(R.color.settings_bg_card)
        dialogBackgroundColor = color(R.color.settings_bg_card)
        accentColor = color(R.color.settings_accent_blue)
        focusColor = color(R.color.settings_accent_blue)
        focusFillColor = color(R.color.settings_bg_card_focused)
        focusStrokeColor = color(R.color.settings_accent_blue)
        mutedColor = color(R.color.settings_divider)
        selectedFillColor = color(R.color.settings_bg_card_focused)

        val root = LinearLayout(ctx)
        root.orientation = LinearLayout.HORIZONTAL
        // Paddings, margins and widths in this file are plain pixel values passed straight to the
        // view APIs.
        root.setPadding(32, 32, 32, 32)

        val categories = RecyclerView(ctx)
        categories.layoutParams = LinearLayout.LayoutParams(360, ViewGroup.LayoutParams.MATCH_PARENT)
        categories.layoutManager = LinearLayoutManager(ctx)
        val items = SettingsCategory.values().map { CategoryItem(it, categoryTitle(it), 0) }
        val catAdapter = CategoryAdapter(items, SettingsCategorySelectedHandler(this), settingsPreferences.isCinematicTheme, FocusFirstItemAction(this))
        // The update badge starts from the stored flag; showUpdateResult sets it again after each
        // check.
        catAdapter.setSoftwareUpdateAvailable(activationPreferences.isUpdateAvailable)
        categories.adapter = catAdapter
        root.addView(categories)

        val options = RecyclerView(ctx)
        // A width of 0 with weight 1 makes the options list take all the width the sidebar leaves.
        val optionParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        optionParams.leftMargin = 32
        options.layoutParams = optionParams
        options.layoutManager = `SettingsFragment$setupOptionsRecycler$boundedLayoutManager$1`(RecyclerView.VERTICAL)
        // Each callback builds a new handler object holding this fragment on every call, so no
        // handler state carries over between clicks.
        val adapter = SettingsOptionAdapter(
            { option -> SettingsOptionSelectedHandler(this).invoke(option) },
            { FocusSelectedCategoryAction(this).invoke() },
        )
        options.adapter = adapter
        root.addView(options)

        categoryList = categories
        categoryAdapter = catAdapter
        optionsView = options
        optionAdapter = adapter
        tracker = OwnershipCheck(adapter)
        // Must run after optionAdapter is assigned, because showCategory returns before building
        // rows when the adapter is null.
        showCategory(SettingsCategory.SUBTITLES)
        return root
    }

    /**
     * The job is cancelled before its dialogs are dismissed, so that dismissal cannot race a
     * coroutine that is still updating them; every reference is then nulled so the destroyed views
     * are not retained.
     */
    override fun onDestroyView() {
        job?.cancel()
        job = null
        updateDialog?.dismiss()
        updateDialog = null
        clearDialog?.dismiss()
        clearDialog = null
        dialog?.dismiss()
        dialog = null
        categoryList = null
        categoryAdapter = null
        optionsView = null
        optionAdapter = null
        tracker = null
        super.onDestroyView()
    }

    /**
     * Back from the system installer: the download dialog shows the outcome that
     * InstallConfirmActivity recorded for its attempt, as the force-update stage reads its own.
     */
    override fun onResume() {
        // Returns early unless a download run has reached INSTALL_DISPATCHED, so resuming from
        // anywhere else leaves the screen untouched.
        super.onResume()
        if (phase != DownloadSegments.ForcePhase.INSTALL_DISPATCHED) return
        // Any other outcome, such as none recorded yet, changes nothing and leaves phase as it is,
        // so the next resume checks again.
        when (InstallVerdictChecker.outcome(installAttemptId)) {
            DownloadSegments.Outcome.SUCCESS -> {
                // Resetting first sets phase to IDLE, which stops a later onResume from reporting
                // the same outcome a second time.
                resetDownload()
                statusText?.text = "Update installed."
                hintView?.text = "Press BACK to close this window."
            }
            DownloadSegments.Outcome.FAILED, DownloadSegments.Outcome.ABORTED -> {
                resetDownload()
                statusText?.text = "Install failed"
                hintView?.text = "The install did not finish. Press Try Again to install it again."
                hintView?.setTextColor(color(R.color.settings_logout_red))
                // The Try Again button is shown and focused so the D-pad lands on it; its click
                // dismisses the dialog and starts a new run.
                actionView?.visibility = View.VISIBLE
                actionView?.requestFocus()
            }
            else -> {}
        }
    }

    /**
     * requireContext throws IllegalStateException while the fragment is not attached, so this may
     * only be called while it is attached.
     */
    private fun color(res: Int) = ContextCompat.getColor(requireContext(), res)

    private fun categoryTitle(category: SettingsCategory) = when (category) {
        SettingsCategory.SUBTITLES -> "Subtitles"
        SettingsCategory.AUDIO -> "Audio"
        SettingsCategory.PLAYBACK -> "Playback"
        SettingsCategory.HOME_SCREEN -> "Home Screen"
        SettingsCategory.SOFTWARE_UPDATE -> "Software Update"
        SettingsCategory.ABOUT -> "About"
        SettingsCategory.LOGOUT -> "Account"
    }

    /** Fills the options list with the rows of [category]. */
    fun showCategory(category: SettingsCategory) {
        selectedCategory = category
        // The sidebar highlight and selectedCategory are updated even when the options adapter is
        // already gone.
        categoryAdapter?.selectedCategory = category
        val adapter = optionAdapter ?: return
        // Fully qualified because the nested SettingsOption, the picker choice type, would
        // otherwise shadow the package-level row type.
        val rows = ArrayList<app.settings.SettingsOption>()
        fun row(id: String, title: String) {
            // Every row built here is a LIST row whose second line is the setting's current value,
            // taken from subtitleFor.
            rows.add(app.settings.SettingsOption(id, title, subtitleFor(id), SettingsOptionType.LIST, false, false))
        }
        when (category) {
            SettingsCategory.SUBTITLES -> {
                row("exo_subtitle_font", "Subtitle Font")
                row("subtitle_color", "Font Color")
                row("subtitle_background", "Background")
                row("subtitle_size", "Font Size")
                row("default_subtitle_language", "Default Subtitle Language")
            }
            SettingsCategory.AUDIO -> row("default_audio_language", "Default Audio Language")
            SettingsCategory.PLAYBACK -> {
                // Rows are chosen only when showCategory runs, so switching engines adds or
                // removes the Audio Sync row only on the next showCategory or refresh;
                // onSettingChanged updates subtitles only.
                row("playback_engine", "Player Engine")
                row("video_decoder", "Video Decoder")
                // Audio Sync applies to the VLC engine only (see PlayerEngineSelectedHandler).
                if (playbackEngine() != "exoplayer") row("audio_sync", "Audio Sync")
                row("tv_buffer", "Live TV Buffer")
                row("vod_buffer", "Video Club Buffer")
                row("auto_play_next", "Auto-play Next Episode")
                row("resume_playback", "Resume Playback")
            }
            SettingsCategory.HOME_SCREEN -> {
                row("home_theme", "Home Screen Theme")
                row("vod_view_mode", "Video Club View Mode")
                row("weather_widget", "Weather Widget")
                row("weather_location", "Weather Location")
                row("temp_unit", "Temperature Unit")
                row("clock_timezone", "Time Zone")
                row("clock_adjustment", "Clock Adjustment")
            }
            SettingsCategory.SOFTWARE_UPDATE -> {
                // Read once per call; the Download & Install row appears only when the stored info
                // says an update is available.
                val info = activationPreferences.updateInfo
                rows.add(app.settings.SettingsOption("current_version", "Current Version", "3.40.1 (271)", SettingsOptionType.PENDING_HEADER, false, false))
                row("check_for_update", "Check for Update")
                if (info != null && info.updateAvailable) {
                    // The second line names the version from the stored update info, for example
                    // "Version " followed by latestVersionName.
                    rows.add(app.settings.SettingsOption("download_install", "Download & Install", "Version ${info.latestVersionName}", SettingsOptionType.LIST, false, true))
                }
            }
            SettingsCategory.ABOUT -> {
                rows.add(app.settings.SettingsOption("about_app", "App Version", "3.40.1 (271)", SettingsOptionType.PLACEHOLDER, false, false))
                rows.add(app.settings.SettingsOption("about_device", "Device", "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}", SettingsOptionType.PLACEHOLDER, false, false))
            }
            SettingsCategory.LOGOUT -> {
                // Its second line is the display name of the portal resolved from the activation
                // preferences.
                row("billing_server", "Billing Server")
                row("clear_user_data", "Clear All User Data")
                row("logout", "Deactivate Device")
            }
        }
        // The list is replaced wholesale and fully rebound, so row positions and focus do not
        // carry over from the previous category.
        adapter.settingsOptions.clear()
        adapter.settingsOptions.addAll(rows)
        adapter.notifyDataSetChanged()
    }

    /**
     * An unset or null value counts as "exoplayer", so by default the label reads ExoPlayer and
     * the Audio Sync row is hidden.
     */
    private fun playbackEngine() = settingsPreferences.prefs.getString("playback_engine", "exoplayer") ?: "exoplayer"

    /**
     * Any stored value other than "vlc" is labelled ExoPlayer.
     */
    fun getPlaybackEngineLabel(): String = if (playbackEngine() == "vlc") "VLC" else "ExoPlayer"

    /**
     * Values other than "hardware" and "software", including an unset one, are labelled Auto.
     */
    fun getVideoDecoderLabel(): String = when (settingsPreferences.videoDecoder) {
        "hardware" -> "Hardware"
        "software" -> "Software"
        else -> "Auto"
    }

    private fun onOff(value: Boolean) = if (value) "On" else "Off"

    /** The second line of a row: the current value of its setting. */
    private fun subtitleFor(id: String): String {
        // Unknown ids give "", so onSettingChanged with a key that has no case here blanks that
        // row's second line.
        val prefs = settingsPreferences
        // Some cases depend on other settings. Under the "hensoft" home theme the view-mode row
        // shows a fixed Row text whatever the stored mode is, and the buffer rows add a note on
        // which other screens use the same buffer.
        return when (id) {
            "exo_subtitle_font" -> prefs.subtitleFontLabel
            "subtitle_color" -> prefs.subtitleColorLabel
            "subtitle_background" -> prefs.subtitleBackgroundLabel
            "subtitle_size" -> prefs.subtitleSizeLabel
            "default_subtitle_language" -> prefs.defaultSubtitleLanguageLabel
            "default_audio_language" -> prefs.defaultAudioLanguageLabel
            "audio_sync" -> prefs.audioSyncDelayLabel
            "playback_engine" -> getPlaybackEngineLabel()
            "video_decoder" -> getVideoDecoderLabel()
            "tv_buffer" -> SettingsPreferences.formatSeconds(prefs.tvBufferMs) + " - also Radio"
            "vod_buffer" -> SettingsPreferences.formatSeconds(prefs.vodBufferMs) + " - also Audio Club"
            "auto_play_next" -> onOff(prefs.isAutoPlayNext)
            "resume_playback" -> if (prefs.isResumePlayback) "On" else "Off - watch progress still saves"
            "home_theme" -> prefs.homeThemeLabel
            "vod_view_mode" -> if (prefs.homeTheme == "hensoft") "Row (Classic Theme)" else prefs.formatViewModeSummary()
            "weather_widget" -> onOff(prefs.isWeatherEnabled)
            "weather_location" -> prefs.formatWeatherLocationSummary()
            "temp_unit" -> if (prefs.tempUnit == "fahrenheit") "Fahrenheit" else "Celsius"
            "clock_timezone" -> prefs.clockTimezoneLabel
            "clock_adjustment" -> SeekAdjustKt.adjustmentLabel(prefs.clockOffsetMinutes)
            "billing_server" -> PortalUtils.resolvePortal(activationPreferences).displayName
            "check_for_update" -> if (activationPreferences.isUpdateAvailable) "Update available" else "Check the server for a new version"
            "clear_user_data" -> "Settings, progress, favorites and history"
            "logout" -> "Remove this device's activation"
            else -> ""
        }
    }

    /** A setting was written: the row shows its new value. */
    fun onSettingChanged(key: String) {
        // The value is re-read from preferences, so this must be called after the setting has been
        // written; with no adapter it does nothing.
        optionAdapter?.updateSubtitle(key, subtitleFor(key))
    }

    /**
     * Same as onSettingChanged.
     */
    fun notifySettingChanged(key: String) = onSettingChanged(key)

    private fun dialogPanel(dialog: Dialog, width: Int): LinearLayout {
        // The new dialog replaces the recorded one without dismissing it. The identity check in
        // the listener keeps an older dialog's late dismissal from clearing a newer one.
        this.dialog = dialog
        // A dialog keeps only one dismiss listener, so a later setOnDismissListener, as in
        // downloadAndInstall, replaces this one.
        dialog.setOnDismissListener { if (this.dialog === it) this.dialog = null }
        // A transparent window background lets the rounded panel drawable define the visible
        // shape.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.window?.setDimAmount(0.7f)
        val panel = LinearLayout(requireContext())
        panel.orientation = LinearLayout.VERTICAL
        panel.background = GradientDrawable().apply { setColor(dialogBackgroundColor); cornerRadius = 24f }
        panel.setPadding(48, 40, 48, 32)
        // The panel width matches the width each caller later passes to the window's setLayout.
        panel.layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        return panel
    }

    /**
     * The size is in sp, because the textSize setter takes scaled pixels; colorRes is a resource
     * id that is resolved here.
     */
    private fun text(value: CharSequence, size: Float, colorRes: Int, bold: Boolean = false): TextView {
        val view = TextView(requireContext())
        view.text = value
        view.textSize = size
        view.setTextColor(color(colorRes))
        if (bold) view.typeface = Typeface.DEFAULT_BOLD
        return view
    }

    private fun button(label: String, fill: Int): TextView {
        val view = text(label, 15f, R.color.text_primary)
        view.gravity = Gravity.CENTER
        view.background = GradientDrawable().apply { setColor(fill); cornerRadius = 12f }
        view.setPadding(40, 14, 40, 14)
        // Buttons must be focusable so that D-pad navigation can reach them.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.onFocusChangeListener = TextColorFocusListener(view, this, 0)
        return view
    }

    /** A picker: one row per option, the current one marked; choosing a row calls [handler] with it. */
    fun showOptions(title: String, options: List<SettingsOption>, current: String, note: String?, handler: (SettingsOption) -> Unit) {
        // Each call opens a new dialog; the rows' click and Enter-key listeners both receive it
        // together with the option and the handler.
        val dialog = Dialog(requireContext())
        val panel = dialogPanel(dialog, 700)
        panel.addView(text(title, 22f, R.color.text_primary, bold = true).apply { setPadding(0, 0, 0, 24) })
        if (note != null) panel.addView(text(note, 13f, R.color.settings_text_muted).apply { setPadding(0, 0, 0, 16) })
        val list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        // This remembers the row whose value equals current. With no match, focus goes to the
        // first row instead, and with an empty list no row takes focus.
        var currentRow: View? = null
        for (option in options) {
            val row = LinearLayout(requireContext())
            row.orientation = LinearLayout.VERTICAL
            row.setPadding(24, 16, 24, 16)
            row.isFocusable = true
            row.isFocusableInTouchMode = true
            // Only the stored value is compared, so two options sharing a value would both be
            // marked.
            val selected = option.value == current
            row.addView(text((if (selected) "✓ " else "") + option.label, 17f, R.color.text_primary))
            if (option.subtitle != null) row.addView(text(option.subtitle, 13f, R.color.settings_text_muted))
            // Unselected rows get colour 0, that is transparent, so only the current row is
            // filled.
            row.background = GradientDrawable().apply { setColor(if (selected) selectedFillColor else 0); cornerRadius = 12f }
            row.onFocusChangeListener = OptionFocusChangeListener(this, option, current)
            row.setOnClickListener(OptionClickListener(handler, option, dialog))
            row.setOnKeyListener(OptionEnterKeyListener(handler, option, dialog))
            list.addView(row)
            if (selected) currentRow = row
        }
        // The scroll view lets a long option list scroll inside the dialog.
        val scroll = ScrollView(requireContext())
        scroll.addView(list)
        panel.addView(scroll)
        dialog.setContentView(panel)
        dialog.window?.setLayout(700, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The dialog is shown before requestFocus so that the rows are attached to a window when
        // focus is requested.
        dialog.show()
        (currentRow ?: list.getChildAt(0))?.requestFocus()
    }

    /** A picker whose handler receives the chosen option's value. */
    fun showOptionDialog(title: String, options: List<SettingsOption>, current: String, note: String?, handler: (String) -> Unit) {
        // Adapts a handler that only wants the chosen option's stored value.
        showOptions(title, options, current, note) { handler(it.value) }
    }

    /** Asks before a destructive action; [action] runs after the dialog closes on confirm. */
    fun showConfirm(title: String, message: String, confirmLabel: String, action: () -> Unit) {
        val dialog = Dialog(requireContext())
        val panel = dialogPanel(dialog, 700)
        panel.addView(text(title, 22f, R.color.text_primary, bold = true).apply { setPadding(0, 0, 0, 24) })
        panel.addView(text(message, 15f, R.color.text_secondary).apply { setPadding(0, 0, 0, 32) })
        val buttons = LinearLayout(requireContext())
        buttons.orientation = LinearLayout.HORIZONTAL
        buttons.gravity = Gravity.CENTER
        val cancel = button("Cancel", mutedColor)
        cancel.setOnClickListener(DialogDismissClickListener(dialog, 0))
        val confirm = button(confirmLabel, color(R.color.settings_logout_red))
        // The dialog is dismissed before action runs, so action may open another dialog; whenever
        // the old dialog's dismiss listener runs, its identity check keeps that new dialog
        // recorded.
        confirm.setOnClickListener {
            dialog.dismiss()
            action()
        }
        buttons.addView(cancel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { rightMargin = 24 })
        buttons.addView(confirm)
        panel.addView(buttons)
        dialog.setContentView(panel)
        dialog.window?.setLayout(700, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        // Focus starts on Cancel, so a stray Enter does not confirm a destructive action.
        cancel.requestFocus()
    }

    /** A message with an OK button. */
    fun showMessage(success: Boolean, message: String) {
        // Returns when the fragment is not attached, because requireContext below would throw for
        // results that arrive late.
        if (!isAdded) return
        val dialog = Dialog(requireContext())
        val panel = dialogPanel(dialog, 600)
        panel.addView(text(if (success) "Done" else "Error", 20f, if (success) R.color.text_primary else R.color.settings_logout_red, bold = true).apply { setPadding(0, 0, 0, 16) })
        panel.addView(text(message, 15f, R.color.text_secondary).apply { setPadding(0, 0, 0, 24) })
        val ok = button("OK", accentColor)
        ok.setOnClickListener(DialogDismissClickListener(dialog, 1))
        panel.addView(ok)
        dialog.setContentView(panel)
        dialog.window?.setLayout(600, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        ok.requestFocus()
    }

    /** The answer of the update check; with an update available it offers the download. */
    fun showUpdateResult(success: Boolean, message: String, isUpdateAvailable: Boolean = false) {
        if (!isAdded) return
        categoryAdapter?.setSoftwareUpdateAvailable(activationPreferences.isUpdateAvailable)
        // The Software Update rows are rebuilt so the Download & Install row follows the newly
        // stored update info.
        if (selectedCategory == SettingsCategory.SOFTWARE_UPDATE) showCategory(SettingsCategory.SOFTWARE_UPDATE)
        if (!isUpdateAvailable) {
            showMessage(success, message)
            return
        }
        // Confirming starts downloadAndInstall once this dialog has closed.
        showConfirm("Software Update", message, "Download & Install") { downloadAndInstall() }
    }

    /** Time-zone city: search the geocoding service and pick a city. */
    fun showCityPicker(current: String, onCitySelected: (GeocodingResult) -> Unit) =
        showCitySearch("Select City", current, onCitySelected)

    /** Weather city: search the geocoding service and pick a city. */
    fun showManualCityDialog(current: String, onCitySelected: (GeocodingResult) -> Unit) =
        showCitySearch("Enter City", current, onCitySelected)

    private fun showCitySearch(title: String, current: String, onCitySelected: (GeocodingResult) -> Unit) {
        // The text field starts with the current city name; the status line stays hidden until
        // CitySearchClickListener uses it.
        val dialog = Dialog(requireContext())
        val panel = dialogPanel(dialog, 700)
        panel.addView(text(title, 22f, R.color.text_primary, bold = true).apply { setPadding(0, 0, 0, 24) })
        val input = EditText(requireContext())
        input.setText(current)
        input.setSingleLine()
        input.inputType = InputType.TYPE_CLASS_TEXT
        input.hint = "City name"
        input.setTextColor(color(R.color.text_primary))
        panel.addView(input)
        val status = text("", 14f, R.color.settings_text_muted)
        status.visibility = View.GONE
        status.setPadding(0, 16, 0, 16)
        panel.addView(status)
        val search = button("Search", accentColor)
        search.setOnClickListener(CitySearchClickListener(input, status, this, onCitySelected, dialog))
        panel.addView(search)
        dialog.setContentView(panel)
        dialog.window?.setLayout(700, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        input.requestFocus()
    }

    /** Downloads the update named by the stored update info, checks it and hands it to the installer. */
    fun downloadAndInstall() {
        // A call made while a run is active is ignored. Try Again can only start a new run after
        // resetDownload has cleared installing.
        if (installing) return
        val ctx = requireContext()
        installing = true
        installAttemptId = null
        phase = DownloadSegments.ForcePhase.PREPARING
        // This run's number; for example, with the counter at 4 this run is 5, and a later reset
        // makes it stale.
        val requestId = ++activeRequestId

        val dialog = Dialog(ctx)
        // BACK does not close this dialog on its own; DialogBackKeyListener2 handles keys instead.
        dialog.setCancelable(false)
        val panel = dialogPanel(dialog, 700)
        panel.addView(text("Software Update", 22f, R.color.text_primary, bold = true).apply { setPadding(0, 0, 0, 24) })
        val status = text("Preparing download...", 16f, R.color.text_primary)
        panel.addView(status)
        val bar = ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal)
        bar.max = 100
        panel.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 24).apply { topMargin = 16; bottomMargin = 16 })
        val hint = text("Please wait...", 13f, R.color.settings_text_muted)
        panel.addView(hint)
        val retry = button("Try Again", accentColor)
        retry.visibility = View.GONE
        retry.setOnClickListener {
            dialog.dismiss()
            downloadAndInstall()
        }
        panel.addView(retry)
        dialog.setContentView(panel)
        dialog.window?.setLayout(700, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setOnKeyListener(DialogBackKeyListener2(this, dialog))
        // This replaces the dismiss listener that dialogPanel installed.
        dialog.setOnDismissListener(SoftwareUpdateDismissListener(this, false))
        // Published so that onResume and the download listener can update this dialog.
        statusText = status
        hintView = hint
        actionView = retry
        progressBar = bar
        dialog.show()

        // The listener is bound to this run's number, which resetDownload later makes out of date.
        val listener = DownloadStateListener(requestId, this, BooleanFlag())
        job = viewLifecycleOwner.lifecycleScope.launch {
            val info = refreshDownloadUrl()
            if (info == null) {
                // A missing update info is reported through the listener, the same path that
                // download errors take.
                listener.onState(UpdateManager.UpdateState.Error("No update information. Check for updates first."))
                return@launch
            }
            // The application context is used so that UpdateManager does not hold this fragment's
            // context.
            UpdateManager(ctx.applicationContext).runDownloadAndInstall(this, listener, info)
        }
    }

    /**
     * The update info to download from: the server is asked again (its URL may have changed); when
     * it gives no update info the stored one is used.
     */
    suspend fun refreshDownloadUrl(): AppUpdateInfo? {
        // Without an activation code there is no server request, and the stored info is used
        // directly.
        val code = activationPreferences.activationCode
        if (!code.isNullOrEmpty()) {
            try {
                val response = requestActivation(code)
                val fresh = response.body()?.data?.appUpdate
                // Both a successful response and a non-null download URL are required; otherwise
                // the stored info is used instead.
                if (response.isSuccessful && fresh?.downloadUrl != null) {
                    activationPreferences.saveUpdateInfo(fresh)
                    return fresh
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a cancelled job stops here rather than falling
                // back to the stored info.
                if (e is kotlinx.coroutines.CancellationException) throw e
                AppLog.error(e, "SettingsFragment: refreshing the download URL failed")
            }
        }
        // This may be null, which downloadAndInstall reports as an error.
        return activationPreferences.updateInfo
    }

    /** Stops a running update check and closes its dialog. */
    fun closeDialog() {
        // Cancelling the job also ends any download it is running, since the download runs inside
        // that coroutine.
        job?.cancel()
        job = null
        updateDialog?.dismiss()
        updateDialog = null
    }

    /** Shows the selected category again with the current values. */
    fun refresh() = showCategory(selectedCategory)

    /** Ends the current download run; states it still reports are ignored. */
    fun resetDownload() {
        // Bumping the counter makes the running listener's number stale; for example, run 5
        // becomes out of date once the counter reaches 6.
        activeRequestId++
        installing = false
        installAttemptId = null
        phase = DownloadSegments.ForcePhase.IDLE
    }

    /** BACK on the download dialog while nothing runs: stop and return to the options. */
    fun navigateBack() {
        // The job is cancelled before the reset, so no coroutine keeps writing to the dialog
        // afterwards.
        job?.cancel()
        job = null
        resetDownload()
    }

    fun setProgress(progress: Int) {
        // The bar's max is 100, so progress is expected as a percentage from 0 to 100.
        progressBar?.progress = progress
    }

    /** While busy the sidebar takes no focus. */
    fun setBusy(busy: Boolean) {
        // FOCUS_BLOCK_DESCENDANTS stops any sidebar row from taking focus; FOCUS_AFTER_DESCENDANTS
        // restores normal focus.
        categoryList?.descendantFocusability =
            if (busy) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    /** Focuses the row at [position] of the options list. */
    fun focusItem(position: Int) {
        // Returns when the view is gone.
        val list = optionsView ?: return
        val view = list.layoutManager?.findViewByPosition(position)
        // A row that is not laid out, for example one off-screen, has no view yet. In that case
        // the list scrolls to it and a posted task focuses it after layout.
        if (view == null || !view.requestFocus()) {
            list.scrollToPosition(position)
            list.post(ScrollToPositionTask(list.layoutManager as? LinearLayoutManager, position, list))
        }
    }

    companion object {
        // Markers read by merged listener classes; they carry no state.
        const val SYNC_KEY = 0
        const val FOCUS_TOKEN = 0
        const val REQUEST_CODE = 0
        const val INIT_MARKER = 0
        const val DIALOG_ID = 0
        const val flags = 0
        const val INIT_FLAG = 0
        const val NONE = 0
        const val DISMISS_CODE = 0
        const val DEFAULT_INDEX = 0

        /** Slider value, e.g. "+150ms", "0ms", "-200ms". */
        @JvmStatic
        fun formatSliderValue(ms: Int): String = when {
            // Only positive values get an explicit plus sign, since negative ones already carry a
            // minus: 150 gives "+150ms", -200 gives "-200ms" and 0 gives "0ms".
            ms > 0 -> "+${ms}ms"
            else -> "${ms}ms"
        }

        /** What the slider value does to the sound. */
        @JvmStatic
        fun sliderDescription(ms: Int): String = when {
            // For negative values the sign is flipped into words: -200 gives "Audio plays 200ms
            // earlier".
            ms > 0 -> "Audio is delayed by ${ms}ms"
            ms < 0 -> "Audio plays ${-ms}ms earlier"
            else -> "Audio and video are in sync"
        }
    }
}
