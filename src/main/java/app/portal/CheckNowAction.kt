/*
 * Handles a "check now" press on the portal dialog: after a one-second guard it stamps the shared
 * timestamps, refreshes the live-checking state, clears per-portal progress so rows redraw, wakes
 * every running probe session and re-picks the active portal. All state lives in the Ref holders,
 * maps and flows passed in, so writes here are seen by other code holding the same objects. The
 * cache is invalidated before the guard, so an ignored repeat press still clears it.
 */
package app.portal

import android.animation.ObjectAnimator
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.flow.MutableStateFlow
import com.elrenix.tvplayer.api.BillingPortalProbe
import kotlin.jvm.internal.Ref

internal class CheckNowAction internal constructor(
    private val lastCheckRef: Ref.LongRef,
    private val lastCheckRef2: Ref.LongRef,
    private val check: Ref.BooleanRef,
    private val active: MutableSet<PortalPreset>,
    private val lastKickRef: Ref.LongRef,
    private val states: LinkedHashMap<PortalPreset, PortalState>,
    private val checkingState: MutableStateFlow<Boolean>,
    private val checkingState2: MutableStateFlow<Boolean>,
    private val selectedRef: Ref.ObjectRef<String>,
    private val labels: LinkedHashMap<PortalPreset, TextView>,
    private val rows: LinkedHashMap<PortalPreset, View>,
    private val view: View,
    private val context: Context,
    private val textView: TextView,
    private val animator: ObjectAnimator,
    private val selectedPreset: Ref.ObjectRef<PortalPreset>,
    private val labels2: LinkedHashMap<PortalPreset, TextView>
) : () -> Unit {
    override fun invoke() {
        BillingPortalProbe.INSTANCE.invalidateCache()
        val states = states
        val checking = checkingState
        val checking2 = checkingState2
        val selected = selectedRef
        val labels = labels
        val rows = rows
        val root = view
        val ctxt = context
        val clip = textView
        val anim = animator
        // One timestamp serves the guard, every stamp and both dialog calls, so they all agree.
        val now = System.currentTimeMillis()
        // Ignore repeated presses within one second.
        if (now - lastCheckRef.element < 1000) return
        // Reached only after 1000 ms or more, e.g. last 4500 and now 5600 gives 1100, while now
        // 5000 gives 500 and returned.
        lastCheckRef.element = now
        lastCheckRef2.element = now
        PortalSelectionDialog.updateLiveState(
            lastCheckRef2,
            checking,
            checking2,
            selected,
            labels,
            rows,
            root,
            ctxt,
            clip,
            anim,
            states,
            now
        )
        check.element = true
        active.clear()
        lastKickRef.element = now
        // Active presets lose their candidates and pending flag before their row is redrawn.
        PortalSelectionDialog.activePresets(states).forEach {
            val s = states.getValue(it)
            s.candidates = listOf()
            s.pending = false
            PortalSelectionDialog.updateRowStatus(
                states,
                rows,
                labels,
                ctxt,
                it
            )
        }
        // Rows carrying a portalKind are redrawn too, so an active preset with a kind is redrawn
        // twice.
        states.entries.filter { (_, s) ->
            s.portalKind != null
        }.forEach {
            PortalSelectionDialog.updateRowStatus(
                states,
                rows,
                labels,
                ctxt,
                it.key
            )
        }
        states.values
            .mapNotNull { it.probeSession }
            .forEach {
                it.kicked = true
                // trySend never suspends; if the channel cannot take the value the kick is dropped
                // while kicked stays true.
                it.kickChannel.trySend(Unit)
            }
        Log.w("ShowBoxActivation", "portal_live check_now")
        PortalSelectionDialog.pickActivePortal(selectedPreset, states, labels2, now)
    }
}
