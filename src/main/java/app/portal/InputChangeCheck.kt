/*
 * Debounced handler for the portal URL input: it waits 800 ms, validates the Editable's text as it
 * reads after the wait, and passes either the validated URL or null to applyBillingUrl along with
 * all the shared dialog state. The now value is the one given at construction, so the time passed
 * on is at least 800 ms older than the call.
 */
package app.portal

import android.animation.ObjectAnimator
import android.content.Context
import android.text.Editable
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.flow.MutableStateFlow
import app.portal.PortalSelectionDialog.UrlValidation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class InputChangeCheck internal constructor(
    private val text: Editable?,
    private val states: Map<PortalPreset, PortalState>,
    private val rows: Map<PortalPreset, View>,
    private val statusViews: Map<PortalPreset, TextView>,
    private val context: Context,
    private val selected: Ref.ObjectRef<PortalPreset>,
    private val labels: Map<PortalPreset, TextView>,
    private val scope: CoroutineScope,
    private val checking: MutableStateFlow<Boolean>,
    private val now: Long,
    private val check: Ref.BooleanRef,
    private val active: MutableSet<PortalPreset>,
    private val lastCheck: Ref.LongRef,
    private val lastText: Ref.ObjectRef<String>,
    private val row: View,
    private val label: TextView,
    private val animator: ObjectAnimator
) : suspend (CoroutineScope) -> Unit {
    /**
     * delay is cancellable, so cancelling the coroutine during the wait skips validation and any
     * apply.
     */
    override suspend operator fun invoke(
        @Suppress("UNUSED_PARAMETER") p1: CoroutineScope
    ) {
        // Debounce typing before the entered URL is applied.
        delay(800)
        // A null Editable is validated as an empty string.
        val validation = PortalSelectionDialog.validateUrl(text?.toString() ?: "")
        if (validation is UrlValidation.Ok) {
            PortalSelectionDialog.applyBillingUrl(
                states,
                rows,
                statusViews,
                context,
                selected,
                labels,
                scope,
                checking,
                now,
                check,
                active,
                lastCheck,
                lastText,
                row,
                label,
                animator,
                validation.url
            )
        } else if (validation is UrlValidation.Error) {
            // An invalid URL still calls applyBillingUrl, passing null instead of a URL; a result
            // that is neither Ok nor Error applies nothing.
            PortalSelectionDialog.applyBillingUrl(
                states,
                rows,
                statusViews,
                context,
                selected,
                labels,
                scope,
                checking,
                now,
                check,
                active,
                lastCheck,
                lastText,
                row,
                label,
                animator,
                null
            )
        }
    }
}
