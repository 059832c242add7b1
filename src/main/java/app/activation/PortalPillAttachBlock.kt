/*
 * Ties a probe pill's polling to the owner's STARTED lifecycle, allowing it only while the
 * probing, visible and focus flows are all true. A collector mirrors changes into
 * controller.active, logs them and refreshes the display; a one-second loop clears focus once
 * updates go stale; a LivePoller shares the pollingAllowed flow.
 */
package app.activation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.log.Log2
import app.playback2.LivePoller
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PortalPillAttachBlock(
  private val lifecycleOwner: LifecycleOwner,
  private val controller: PortalProbePill,
) {
  private val CLOCK: () -> Long = { System.currentTimeMillis() }

  suspend fun attach() {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
      val pollingAllowed = MutableStateFlow(
        controller.probingState.value && controller.visibleState.value && controller.focusState.value
      )
      launch {
        combine(
          controller.probingState,
          controller.visibleState,
          controller.focusState,
        ) { probing, visible, focus ->
          probing && visible && focus
        }
          .collect { allowed ->
            if (pollingAllowed.value != allowed) {
              // Seeded with the same conjunction, so combine's first emission is skipped and only
              // real transitions log and refresh.
              pollingAllowed.value = allowed
              controller.active = allowed
              Log2.logParts(
                "portal_live surface=pill state=",
                if (allowed) "resumed" else "paused",
                " reason=",
                if (allowed) "input" else if (!controller.probingState.value) "window" else if (!controller.visibleState.value) "hidden" else "idle",
                "TvAppActivation",
              )
              controller.refreshDisplay()
            }
          }
      }
      launch {
        // Once a second, the pill counts as fresh while the last update is under two minutes old.
        while (isActive) {
          delay(1000L)
          // For example, a last update 121,000 ms ago is not fresh, so focus is set false, which
          // drops pollingAllowed through the combine above.
          val fresh = CLOCK() - controller.lastUpdateMs < 120_000L
          if (!fresh && controller.focusState.value) {
            controller.focusState.value = fresh
          }
        }
      }
      val session = LivePoller(this, pollingAllowed, 10_000L, clock = CLOCK) {
        controller.runProbe()
      }
      controller.session = session
      session.start()
      try {
        // Suspends until repeatOnLifecycle cancels this block on leaving STARTED; finally then
        // stops the session and clears it, and a new one starts on the next STARTED.
        awaitCancellation()
      } finally {
        session.stop()
        controller.session = null
      }
    }
  }
}
