package app.playback2;

import com.elrenix.tvplayer.data.models.SyncChange;

import java.util.List;

/** Transport for queued sync changes. */
public interface SyncTransport {
    /**
     * Sends one batch of pending changes.
     *
     * @param changes The changes to send.
     * @param continuation The caller's continuation.
     * @return The suspension marker or the send outcome.
     */
    Object send(
            List<SyncChange> changes,
            kotlin.coroutines.Continuation<? super SyncResult2> continuation);
}
