/*
 * Hands a VLC player's native teardown to a single worker thread through a shared
 * VideoRetirementGate. retire must run on the main thread; it wraps stop and the three releases as
 * deferred calls in that order. It queues them only when the owner gets the token and detaching
 * succeeded, reporting a failed detach or a rejected queue.
 */
package app.playback2

import android.os.Looper
import kotlinx.coroutines.delay
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

internal object VlcVideoRetirement {
    private val worker = Executors.newSingleThreadExecutor(VlcThreadFactory())
    private val engine = VideoRetirementGate(ExclusiveToken(), worker, UptimeClock,
            { millis -> delay(millis) }, RetirementBlockedLogger)

    fun retire(owner: ExclusiveToken.ExclusiveOwner, player: MediaPlayer?, media: Media?, vlc: LibVLC?,
            detached: Boolean, isInVout: Boolean) {
        check(Looper.myLooper() == Looper.getMainLooper())
        val natives: List<() -> Unit> = listOf({ player?.stop() }, { player?.release() }, { media?.release() }, { vlc?.release() })
        // A refused token ends the call with nothing reported.
        if (!engine.pool.tryAcquire(owner)) return
        if (!detached) { engine.reportFailure("detach_failed", null); return }
        try { engine.executor.execute(CleanupRunnable(natives, isInVout, engine, owner)) } catch (e: RejectedExecutionException) { engine.reportFailure("worker_rejected", e) }
    }
}
