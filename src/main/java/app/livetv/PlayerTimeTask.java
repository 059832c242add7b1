/*
 * Runs on the fragment's eventHandler after PlayerEventListener posts it and builds a
 * PlayerEventHandler from the fragment, length, player, event type and buffering. That handler
 * goes to PlaybackSessionGuard.runIfCurrent together with timeMs, so the guard decides from timeMs
 * whether the event is applied.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import org.videolan.libvlc.MediaPlayer;

import app.playback2.PlaybackSessionGuard;
import app.playback2.ResumeState;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class PlayerTimeTask implements Runnable {
    /**
     * Only used as the key for runIfCurrent; it is not passed into the handler itself.
     */
    public final long timeMs;
    public final LiveTvFragment fragment;
    public final long lengthMs;
    public final MediaPlayer player;
    public final int eventType;
    public final float buffering;

    public PlayerTimeTask(long timeMs, LiveTvFragment liveTvFragment, long lengthMs, MediaPlayer mediaPlayer, int eventType, float buffering) {
        this.timeMs = timeMs;
        this.fragment = liveTvFragment;
        this.lengthMs = lengthMs;
        this.player = mediaPlayer;
        this.eventType = eventType;
        this.buffering = buffering;
    }

    @Override
    public final void run() {
        long lengthMs = this.lengthMs;
        int eventType = this.eventType;
        float buffering = this.buffering;
        ResumeState resumeState = LiveTvFragment.resumeState;
        LiveTvFragment liveTvFragment = this.fragment;
        Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
        MediaPlayer mediaPlayer = this.player;
        Intrinsics.checkNotNullParameter(mediaPlayer, "$player");
        PlaybackSessionGuard guard = PlaybackSessionGuard.INSTANCE;
        PlayerEventHandler handler = new PlayerEventHandler(liveTvFragment, lengthMs, mediaPlayer, eventType, buffering);
        guard.getClass();
        PlaybackSessionGuard.runIfCurrent(timeMs, handler);
    }
}
