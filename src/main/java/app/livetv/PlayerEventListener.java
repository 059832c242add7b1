/*
 * Receives VLC player events and forwards each one, reduced to its type and buffering percentage,
 * to the fragment's eventHandler as a PlayerTimeTask, together with the time and length captured
 * when this listener was made. No event data is processed on the calling thread.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.AbstractVLCEvent;

import app.playback2.ResumeState;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class PlayerEventListener implements MediaPlayer.EventListener {
    public final LiveTvFragment fragment;
    /**
     * timeMs is not taken from the event; it is fixed at construction and later serves as the key
     * that PlaybackSessionGuard.runIfCurrent checks.
     */
    public final long timeMs;
    public final long lengthMs;
    public final MediaPlayer player;

    public PlayerEventListener(LiveTvFragment liveTvFragment, long timeMs, long lengthMs, MediaPlayer mediaPlayer) {
        this.fragment = liveTvFragment;
        this.timeMs = timeMs;
        this.lengthMs = lengthMs;
        this.player = mediaPlayer;
    }

    @Override
    public final void onEvent(MediaPlayer.Event abstractVLCEvent) {
        long timeMs = this.timeMs;
        long lengthMs = this.lengthMs;
        MediaPlayer.Event event = (MediaPlayer.Event) abstractVLCEvent;
        ResumeState resumeState = LiveTvFragment.resumeState;
        LiveTvFragment liveTvFragment = this.fragment;
        Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
        MediaPlayer mediaPlayer = this.player;
        Intrinsics.checkNotNullParameter(mediaPlayer, "$player");
        int type = event.type;
        // 259 is MediaPlayer.Event.Buffering
        float buffering = type == 259 ? event.getBuffering() : 0.0f;
        liveTvFragment.eventHandler.post(new PlayerTimeTask(timeMs, liveTvFragment, lengthMs, mediaPlayer, type, buffering));
    }
}
