/*
 * One tick of the now-playing display. When the player is playing and the user is not seeking, it
 * sets the seekbar to the percentage played and the time label to elapsed / total. It then always
 * schedules its ProgressUpdater again after 500 ms, so ticks continue while paused or seeking.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.videolan.libvlc.MediaPlayer;

public final class ProgressUpdateAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    private final MediaPlayer player;
    private final BeldaTixFragment fragment;
    private final ProgressUpdater updater;

    public ProgressUpdateAction(
            final MediaPlayer mediaPlayer,
            final BeldaTixFragment fragment,
            final ProgressUpdater progressUpdater) {
        super(0);
        this.player = mediaPlayer;
        this.fragment = fragment;
        this.updater = progressUpdater;
    }

    public final Object invoke() {
        if (this.player.isPlaying() && !this.fragment.seeking) {
            final long time = this.player.getTime();
            final long length = this.player.getLength();
            // A length of 0 or less means the duration is unknown, so no division is done.
            if (length > 0L) {
                // Percent of the track played, from libVLC times in milliseconds. For example,
                // 30000 ms of 120000 ms gives 25.
                final int n = (int)(time * 100L / length);
                final ProgressBar nowPlayingSeekbar = this.fragment.nowPlayingSeekbar;
                if (nowPlayingSeekbar != null) {
                    nowPlayingSeekbar.setProgress(n);
                    final TextView nowPlayingTime = this.fragment.nowPlayingTime;
                    if (nowPlayingTime != null) {
                        // Milliseconds are cut to whole seconds before formatting. For example,
                        // 30000 and 120000 become 30 and 120.
                        nowPlayingTime.setText(
                                BeldaTixFragment.formatTime((int)(time / 1000L))
                                        + " / "
                                        + BeldaTixFragment.formatTime((int)(length / 1000L)));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("nowPlayingTime");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nowPlayingSeekbar");
                    throw null;
                }
            }
        }
        this.fragment.handler.postDelayed((Runnable)this.updater, 500L);
        return kotlin.Unit.INSTANCE;
    }
}
