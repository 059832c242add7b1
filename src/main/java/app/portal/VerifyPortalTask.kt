/*
 * Verifies one portal choice in a coroutine: it probes the URL on the IO dispatcher and drops the
 * result if the user has since picked another preset or, for BACKUP, edited the text to a
 * different URL. Otherwise it applies the choice when reachable or hands the result to the current
 * callback. The status view is restored whatever the outcome.
 */
package app.portal

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import app.playback2.ActivationManager
import app.portal.PortalSelectionDialog.UrlValidation
import com.elrenix.tvplayer.api.BillingPortalProbe
import com.elrenix.tvplayer.api.ProbeResult
import com.elrenix.tvplayer.api.ProbeResultKt
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VerifyPortalTask internal constructor(
    private val preset: PortalPreset,
    private val url: String,
    private val selected: Ref.ObjectRef<PortalPreset>,
    private val input: EditText,
    private val onResult: Ref.ObjectRef<(ProbeResult, PortalPreset, String) -> Unit>,
    private val status: TextView,
    private val originalText: CharSequence,
    private val activation: ActivationManager,
    private val context: Context,
    private val dialog: Dialog,
    private val onDone: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(
        @Suppress("UNUSED_PARAMETER") p1: CoroutineScope
    ) {
        try {
            // withContext suspends until the probe returns on Dispatchers.IO; the code below then
            // continues on the caller's context.
            val result =
                withContext(Dispatchers.IO, ProbeCall(url))
            // The user picked another portal while the probe was running.
            if (selected.element != preset) return
            if (preset == PortalPreset.BACKUP) {
                val validation =
                    PortalSelectionDialog.validateUrl(input.text?.toString() ?: "")
                // Both sides go through normalizeBillingUrl, so only an edit that changes the
                // normalized URL discards the result, e.g. probing one address and then typing
                // another.
                if (validation !is UrlValidation.Ok ||
                    BillingPortalProbe.INSTANCE.`normalizeBillingUrl$app_release`(
                        validation.url
                    ) != BillingPortalProbe.INSTANCE.`normalizeBillingUrl$app_release`(
                        url
                    )
                ) {
                    Log.w(
                        "ShowBoxActivation",
                        "PortalDialog: backup text changed during verify, result discarded"
                    )
                    return
                }
            }
            if (ProbeResultKt.isReachable(result)) {
                PortalSelectionDialog.applyPortalChoice(
                    provider = activation,
                    context = context,
                    dialog = dialog,
                    onDone = onDone,
                    preset = preset,
                    url = url,
                    false
                )
            } else {
                // The callback is read from the Ref here, so one stored while the probe ran is the
                // one called.
                onResult.element.invoke(result, preset, url)
            }
        } finally {
            // Runs on every exit, including the early returns, a thrown probe error and
            // cancellation, restoring the text and re-enabling the view.
            status.text = originalText
            status.isEnabled = true
        }
    }
}
