/*
 * Repeating unit of the stall watchdog. Each run gives PlaybackSessionGuard.runIfCurrent the key
 * $this_with and a new StallCheckAction. That action is built from the fragment, the epoch
 * $this_with$1, the player and the sampler, and it also receives this runnable so it can post it
 * again.
 */
package app.livetv;

import app.playback2.PlaybackSessionGuard;
import app.playback2.PerfSampler;

import org.videolan.libvlc.MediaPlayer;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class StallCheckRunnable implements Runnable {
    public final LiveTvFragment $this_stallCheckRunnable;
    public final long $this_with;
    public final long $this_with$1;
    public final PerfSampler $this_with$2;
    public final MediaPlayer $vlcPlayer;

    public StallCheckRunnable(long j, LiveTvFragment liveTvFragment, long j2, MediaPlayer mediaPlayer, PerfSampler perfSampler) {
        this.$this_with = j;
        this.$this_stallCheckRunnable = liveTvFragment;
        this.$this_with$1 = j2;
        this.$vlcPlayer = mediaPlayer;
        this.$this_with$2 = perfSampler;
    }

    @Override
    public final void run() {
        // A new action is built on every run, but all of them share one PerfSampler, so the
        // previous sample and the timestamps carry over from pass to pass.
        PlaybackSessionGuard.INSTANCE.runIfCurrent(this.$this_with, new StallCheckAction(this.$this_stallCheckRunnable, this.$this_with$1, this.$vlcPlayer, this.$this_with$2, this));
    }
}
