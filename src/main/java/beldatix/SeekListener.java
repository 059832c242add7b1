/*
 * Links the seek bar to the fragment's libVLC player and reads progress as a percentage of track
 * length. During a drag it sets the shared seeking flag, shows a preview time and moves the
 * player. Each drag move and each release posts a ContentHeightUpdater of kind 1 to the fragment's
 * handler after 300 ms, and the last posted runnable is kept in pendingRunnable. Here seeking is
 * cleared only when there is no player or no known length.
 */
package beldatix;

import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import org.videolan.libvlc.MediaPlayer;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BeldaTixFragment fragment;

    public SeekListener(BeldaTixFragment audioBrowseFragment) {
        this.fragment = audioBrowseFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only changes made by the user act; progress set from code (fromUser false) is ignored,
        // so position updates never cause a seek.
        if (z) {
            BeldaTixFragment audioBrowseFragment = this.fragment;
            MediaPlayer mediaPlayer = audioBrowseFragment.mediaPlayer;
            if (mediaPlayer != null) {
                long length = mediaPlayer.getLength();
                // A length of 0 or less means the duration is unknown, so the drag is ignored.
                if (length > 0) {
                    // Example: progress 25 on a 200000 ms track gives 50000 ms; the multiply
                    // happens before the divide, in long arithmetic, which keeps precision and
                    // avoids int overflow.
                    long time = i * length / 100;
                    TextView textView = audioBrowseFragment.nowPlayingTime;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("nowPlayingTime");
                        throw null;
                    }
                    long j = 1000;
                    // Milliseconds are truncated to whole seconds, so 50000 of 200000 shows
                    // formatTime(50) / formatTime(200).
                    textView.setText(BeldaTixFragment.formatTime((int) (time / j)) + " / " + BeldaTixFragment.formatTime((int) (length / j)));
                    Runnable runnable = audioBrowseFragment.pendingRunnable;
                    Handler handler = audioBrowseFragment.handler;
                    // The previous runnable is cancelled before the new one is posted, so during a
                    // fast drag only the latest 300 ms delay stays pending.
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    audioBrowseFragment.seeking = true;
                    mediaPlayer.setTime(time);
                    handler.postDelayed(audioBrowseFragment.pendingRunnable = new ContentHeightUpdater(audioBrowseFragment, 1), 300L);
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        BeldaTixFragment audioBrowseFragment = this.fragment;
        Runnable runnable = audioBrowseFragment.pendingRunnable;
        if (runnable != null) {
            audioBrowseFragment.handler.removeCallbacks(runnable);
        }
        // Cancels the pending runnable so nothing scheduled earlier fires while the user is
        // touching the bar.
        audioBrowseFragment.seeking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        BeldaTixFragment audioBrowseFragment = this.fragment;
        if (seekBar != null) {
            MediaPlayer mediaPlayer = audioBrowseFragment.mediaPlayer;
            if (mediaPlayer != null) {
                long length = mediaPlayer.getLength();
                if (length > 0) {
                    // Seeks to the final position and leaves seeking set; the runnable posted next
                    // becomes pendingRunnable.
                    long progress = (seekBar.getProgress() * length) / 100;
                    mediaPlayer.setTime(progress);
                    Runnable actionRunnable = new ContentHeightUpdater(audioBrowseFragment, 1);
                    audioBrowseFragment.pendingRunnable = actionRunnable;
                    audioBrowseFragment.handler.postDelayed(actionRunnable, 300L);
                } else {
                    audioBrowseFragment.seeking = false;
                }
                return;
            }
        }
        // With no seek bar or no player, seeking is cleared here because no runnable is posted.
        audioBrowseFragment.seeking = false;
    }
}
