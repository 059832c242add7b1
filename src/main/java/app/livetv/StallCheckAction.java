/*
 * Runs one pass of a live TV stall watchdog. It acts only for the current epoch and the same VLC
 * player. It samples playback time and media counters, compares the sample with the one
 * PerfSampler kept from the last pass, and updates the progress timestamps stored there. After 30
 * s with no progress it stops playback and reports a stall. Otherwise it posts its
 * StallCheckRunnable again 2 s later, so passes repeat until the epoch ends, the player changes or
 * a stall fires.
 */
package app.livetv;

import android.os.SystemClock;
import android.util.Log;

import app.playback2.PerfSampler;
import app.playback2.ResumeState;

import org.videolan.libvlc.MediaPlayer;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class StallCheckAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final long $epoch;
    public final StallCheckRunnable $this_Runnable;
    public final MediaPlayer $vlcPlayer;
    public final PerfSampler $sampler;
    public final LiveTvFragment this$0;

    public StallCheckAction(LiveTvFragment liveTvFragment, long j, MediaPlayer mediaPlayer, PerfSampler perfSampler, StallCheckRunnable stallCheckRunnable) {
        super(0);
        this.this$0 = liveTvFragment;
        this.$epoch = j;
        this.$vlcPlayer = mediaPlayer;
        this.$sampler = perfSampler;
        this.$this_Runnable = stallCheckRunnable;
    }

    @Override
    public final Object invoke() {
        LiveTvFragment liveTvFragment = this.this$0;
        if (LiveTvFragment.isCurrentEpoch(liveTvFragment, this.$epoch)) {
            MediaPlayer currentPlayer = liveTvFragment.vlcPlayer;
            MediaPlayer vlcPlayer = this.$vlcPlayer;
            // Compares by identity, so a pass runs only while the fragment still holds the exact
            // player this check was made for. On a mismatch nothing is posted again and the chain
            // ends.
            if (currentPlayer == vlcPlayer) {
                MediaProvider mediaSupplier = new MediaProvider(vlcPlayer);
                TimeProvider timeSupplier = new TimeProvider(vlcPlayer);
                java.util.List emptyList = kotlin.collections.CollectionsKt.emptyList();
                MediaStatsCollector countersFunction = MediaStatsCollector.INSTANCE;
                MediaReleaser releaseMedia = MediaReleaser.INSTANCE;
                PerfSampler.Sample sample;
                // Any exception while reading the media, time or counters gives a sample with time
                // 0 and no counters instead of ending the loop. Time 0 never counts as progress.
                try {
                    Object media = mediaSupplier.invoke();
                    try {
                        // When there is no media, the counters fall back to the empty list.
                        sample = new PerfSampler.Sample(((Number) timeSupplier.invoke()).longValue(), media != null ? (List) countersFunction.invoke(media) : emptyList);
                    } finally {
                        // The media is released in finally, even if building the sample throws,
                        // and this happens before the outer catch runs.
                        if (media != null) {
                            releaseMedia.invoke(media);
                        }
                    }
                } catch (Exception e) {
                    sample = new PerfSampler.Sample(0L, emptyList);
                }
                long uptimeMillis = SystemClock.uptimeMillis();
                PerfSampler perfSampler = this.$sampler;
                PerfSampler.Sample previous = perfSampler.sample;
                List<Long> counters = sample.counters();
                // Counters are compared only when both lists have the same length. For example, 3
                // counters followed by an error sample with 0 skips the counter checks for that
                // pass.
                boolean sameSize = previous != null && counters.size() == previous.counters().size();

                // Progress: playback time moved forward or any counter increased
                boolean z = false;
                if (previous != null) {
                    long sampleTimeMs = sample.timeMs();
                    // Time must be positive and strictly above the previous time. 5000 after 4000
                    // counts as progress; 0 after 4000 does not. Counters are examined only when
                    // time did not advance.
                    if (sampleTimeMs > 0L && sampleTimeMs > previous.timeMs()) {
                        z = true;
                    } else if (sameSize) {
                        // Walks the indices from b5.a_2.h; the first index whose counter rose
                        // marks progress.
                        q4.d_2 indices = b5.a_2.h(counters);
                        if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                            Iterator it = ((Iterable) indices).iterator();
                            while (it.hasNext()) {
                                int index = ((a4.a0_2) it).a();
                                if (((Number) counters.get(index)).longValue() > ((Number) previous.counters().get(index)).longValue()) {
                                    z = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Regression: any counter went down since the previous sample
                boolean z4 = false;
                // A drop in any counter is looked for separately. It matters only on a pass with
                // no progress, where it ends the current run of progress.
                if (previous != null && sameSize) {
                    q4.d_2 indices = b5.a_2.h(counters);
                    if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                        Iterator it2 = ((Iterable) indices).iterator();
                        while (it2.hasNext()) {
                            int index = ((a4.a0_2) it2).a();
                            if (((Number) counters.get(index)).longValue() < ((Number) previous.counters().get(index)).longValue()) {
                                z4 = true;
                                break;
                            }
                        }
                    }
                }

                if (z) {
                    // More than 4 s since the last progress starts a new run. For example,
                    // progress at 10,000 ms and again at 15,000 ms clears progressStartAt, which
                    // is then set to 15,000.
                    if (uptimeMillis - perfSampler.lastProgressAt > 4000L) {
                        perfSampler.progressStartAt = null;
                    }
                    if (perfSampler.progressStartAt == null) {
                        perfSampler.progressStartAt = uptimeMillis;
                    }
                    perfSampler.lastProgressAt = uptimeMillis;
                } else if (z4 || uptimeMillis - perfSampler.lastProgressAt > 4000L) {
                    perfSampler.progressStartAt = null;
                }
                // The new sample becomes the baseline even if it came from the error path. Then
                // the next good sample counts as progress by time alone, because the time it is
                // compared against is 0.
                perfSampler.sample = sample;
                boolean isMediaStuck = uptimeMillis - perfSampler.lastProgressAt >= 30000L;
                Long progressStartAt = perfSampler.progressStartAt;
                // How long the current run has lasted, or 0 if there is none. For example, a run
                // that started at 10,000 ms, checked at 42,000 ms, gives 32,000.
                long sampleDurationMs = progressStartAt != null ? uptimeMillis - progressStartAt.longValue() : 0L;
                ResumeState resumeState = LiveTvFragment.resumeState;
                // After 30 s of unbroken progress the attempt count goes back to 0, unless
                // ShowDialogAction has already marked the state exhausted.
                if (!resumeState.exhausted && sampleDurationMs >= 30000L) {
                    resumeState.attempts = 0;
                }
                if (isMediaStuck) {
                    // Playback is marked inactive and stopped before the failure is reported with
                    // reason "stall" and the current playbackSource. Nothing is posted again, so
                    // this chain ends here.
                    liveTvFragment.playbackActive = false;
                    liveTvFragment.stopPlayback();
                    Log.w(liveTvFragment.logTag, "livetv_stall elapsed_ms=30000");
                    liveTvFragment.handlePlaybackFailure("stall", liveTvFragment.playbackSource);
                } else {
                    // Posts the same runnable again, so the next pass goes back through
                    // PlaybackSessionGuard.runIfCurrent with the same sampler.
                    liveTvFragment.handler.postDelayed(this.$this_Runnable, 2000L);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
