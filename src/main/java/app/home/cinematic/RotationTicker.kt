package app.home.cinematic

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.log.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Auto-advances the hero rotation every 7 seconds while the fragment's view
 * lifecycle is at least STARTED: the loop is cancelled when the view stops and
 * started again when it restarts. The skip conditions live in [advance].
 */
class RotationTicker(private val fragment: CinematicHomeFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle suspends until the view lifecycle is destroyed, so run() only returns
        // then. Each entry into STARTED builds a fresh RotationAdvance, and its loop is cancelled
        // on STOP.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            RotationAdvance(fragment).run(this)
        }
    }

    /** Tick loop; runs until [scope] is no longer active. */
    class RotationAdvance(private val fragment: CinematicHomeFragment) {

        suspend fun run(scope: CoroutineScope) {
            while (scope.isActive) {
                // The delay sits outside the try, so cancellation ends the loop instead of being
                // logged.
                delay(7000L)
                // A throw inside one tick is logged so it doesn't end the loop.
                try { advance() } catch (t: Throwable) { AppLog.logError(t) }
            }
        }

        private fun advance() {
            val current = fragment.viewModel.hero.value ?: return
            if (current.loading || current.items.size <= 1) return
            if (fragment.viewModel.paused.value == true) return
            val rc = fragment.rowController ?: return
            val holder = rc.holder ?: return
            if (holder.itemView.hasFocus()) return
            // Don't auto-advance while the user is browsing rows.
            val grid = fragment.rowsGrid
            if (grid != null && grid.selectedPosition > 0) return
            // Skip while system animations are turned off (animator_duration_scale = 0).
            try {
                if (android.provider.Settings.Global.getFloat(
                        fragment.requireContext().contentResolver,
                        android.provider.Settings.Global.ANIMATOR_DURATION_SCALE,
                        1f
                    ) == 0f) return
            } catch (e: Exception) { /* fall through; rotation still works */ }
            // Skips unless at least 7000 ms have passed since fragment.lastTimestamp.
            if (System.currentTimeMillis() - fragment.lastTimestamp < 7000L) return
            val size = fragment.viewModel.hero.value?.items?.size ?: 0
            // Also keeps the modulo below from dividing by zero.
            if (size <= 1) return
            // Wraps around, e.g. with 3 items index 2 goes to 0. A null railIndex counts as 0, so
            // the first tick selects 1.
            val next = ((fragment.viewModel.heroIndex.value ?: 0) + 1) % size
            fragment.viewModel.heroIndex.value = next
        }
    }
}
