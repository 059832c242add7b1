/*
 * Second key listener with five behaviours chosen by kind: a new-code control on the activation
 * screen, BeldaTix seeking, the movie file list favourite toggle, ExoPlayer subtitle sync, and
 * dismissing a Dialog. target is typed as View.OnCreateContextMenuListener, which Activity, Dialog
 * and Fragment all implement, so one field can hold every receiver. The constructor takes target
 * before kind, the reverse of the sibling listeners. The seek case keeps its press count, last
 * seek time and pending reset runnable on the fragment between presses.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.log.AppLog;
import app.playback.ExoPlayerPlaybackFragment;
import app.settings.SettingsFragment;
import app.ui.movie.MovieFileListFragment;
import beldatix.BeldaTixFragment;
import beldatix.ResetFlagTask;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import org.videolan.libvlc.MediaPlayer;

/** Key listener shared by several screens; {@code kind} selects the behaviour for the captured {@code target}. */
public final class SwitchKeyListener2 implements View.OnKeyListener {
    /**
     * Values 0 to 3 select their own case; any other value dismisses a Dialog target.
     */
    public final int kind;
    public final View.OnCreateContextMenuListener target;

    public SwitchKeyListener2(View.OnCreateContextMenuListener target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0:
                ActivationActivity activationActivity = (ActivationActivity) this.target;
                int none = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(activationActivity, "this$0");
                // As with the cancel control in SwitchKeyListener, centre and Enter are consumed
                // on both press and release but act only on release, here starting a new code
                // entry.
                if (keyCode != 23 && keyCode != 66) {
                    break;
                } else {
                    if (event.getAction() == 1) {
                        activationActivity.startNewCodeEntry();
                    }
                    return true;
                }
            case 1:
                BeldaTixFragment beldaTixFragment = (BeldaTixFragment) this.target;
                int defaultFlags = BeldaTixFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(beldaTixFragment, "this$0");
                // Seeking needs a key-down on left or right, a non-null player and a positive
                // length; otherwise the key passes through.
                if (event.getAction() == 0 && (keyCode == 21 || keyCode == 22)) {
                    MediaPlayer mediaPlayer = beldaTixFragment.mediaPlayer;
                    if (mediaPlayer != null) {
                        long length = mediaPlayer.getLength();
                        if (length > 0) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // Repeated presses within the window seek further.
                            if (currentTimeMillis - beldaTixFragment.lastSeekTime > beldaTixFragment.seekResetWindow) {
                                // A gap longer than seekResetWindow restarts the count, so the
                                // next press is treated as the first.
                                beldaTixFragment.seekPressCount = 0;
                            }
                            beldaTixFragment.seekPressCount++;
                            beldaTixFragment.lastSeekTime = currentTimeMillis;
                            // The first press in a burst steps 5000 ms and each later one 10000
                            // ms; right adds the step and left subtracts it, and each result goes
                            // through a helper together with length or 0.
                            long seekStep = beldaTixFragment.seekPressCount == 1 ? 5000L : 10000L;
                            long seekPosition = keyCode == 22 ? q4.j_2.y(mediaPlayer.getTime() + seekStep, length) : q4.j_2.x(mediaPlayer.getTime() - seekStep, 0L);
                            Runnable runnable = beldaTixFragment.resetRunnable;
                            Handler handler = beldaTixFragment.handler;
                            // Cancelling any pending resetRunnable keeps only one queued, so it
                            // runs 300 ms after the last press in a burst rather than after the
                            // first.
                            if (runnable != null) {
                                handler.removeCallbacks(runnable);
                            }
                            // seeking is set before the seek is issued.
                            beldaTixFragment.seeking = true;
                            mediaPlayer.setTime(seekPosition);
                            // The percentage is computed in long arithmetic before the cast, so
                            // seekPosition * 100 cannot overflow an int: 30000 ms of 120000 ms
                            // gives 25.
                            int progress = (int) ((seekPosition * 100) / length);
                            ProgressBar progressBar = beldaTixFragment.nowPlayingSeekbar;
                            if (progressBar == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("nowPlayingSeekbar");
                                throw null;
                            }
                            progressBar.setProgress(progress);
                            TextView textView = beldaTixFragment.nowPlayingTime;
                            if (textView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("nowPlayingTime");
                                throw null;
                            }
                            textView.setText(BeldaTixFragment.formatTime((int) (seekPosition / 1000)) + " / " + BeldaTixFragment.formatTime((int) (length / 1000)));
                            beldaTixFragment.resetRunnable = new ResetFlagTask(beldaTixFragment, 0);
                            handler.postDelayed(beldaTixFragment.resetRunnable, 300L);
                            return true;
                        }
                    }
                }
                break;
            case 2:
                MovieFileListFragment movieFileListFragment = (MovieFileListFragment) this.target;
                int noFlags = MovieFileListFragment.NO_FLAGS;
                Intrinsics.checkNotNullParameter(movieFileListFragment, "this$0");
                // Centre or Enter on key-down toggle the favourite, the same action that
                // SwitchClickListener kind 5 runs on click; key-up is not consumed.
                if (event.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
                    movieFileListFragment.toggleFavorite();
                    return true;
                }
                break;
            case 3:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = (ExoPlayerPlaybackFragment) this.target;
                int placeholderId = ExoPlayerPlaybackFragment.PLACEHOLDER_ID;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment, "this$0");
                // Subtitle sync edit mode: centre or Enter toggles it, left and right adjust by 50
                // while it is active, and Back leaves it.
                if (event.getAction() == 0) {
                    if (keyCode != 4) {
                        if (keyCode != 66) {
                            // Enter skips this switch and centre breaks out of it, so both reach
                            // the toggle below; any other key returns false unconsumed.
                            switch (keyCode) {
                                case 21:
                                    if (exoPlayerPlaybackFragment.subtitleSyncActive) {
                                        exoPlayerPlaybackFragment.adjustSubtitleSync(-50);
                                        return true;
                                    } else {
                                        // Outside sync mode, left and right are not consumed, so
                                        // normal handling still receives them.
                                        return false;
                                    }
                                case 22:
                                    if (exoPlayerPlaybackFragment.subtitleSyncActive) {
                                        exoPlayerPlaybackFragment.adjustSubtitleSync(50);
                                        return true;
                                    } else {
                                        return false;
                                    }
                                case 23:
                                    break;
                                default:
                                    return false;
                            }
                        }
                        // A second centre or Enter confirms through finishSubtitleSync(true); the
                        // first copies the current offset into savedSubtitleOffset before entering
                        // the mode.
                        if (exoPlayerPlaybackFragment.subtitleSyncActive) {
                            exoPlayerPlaybackFragment.finishSubtitleSync(true);
                        } else {
                            exoPlayerPlaybackFragment.subtitleSyncActive = true;
                            exoPlayerPlaybackFragment.savedSubtitleOffset = exoPlayerPlaybackFragment.subtitleSyncOffset;
                            exoPlayerPlaybackFragment.updateSubtitleSyncLabel();
                            exoPlayerPlaybackFragment.showSubtitleInfo("Subtitle Sync: Use ◄/► to adjust, OK to confirm");
                            AppLog.INSTANCE.log("ExoPlayerPlaybackFragment: Entered Subtitle Sync edit mode");
                        }
                        return true;
                    }
                    // Back is consumed only in sync mode, where it ends editing through
                    // finishSubtitleSync(false); outside it, Back goes to normal handling.
                    if (!exoPlayerPlaybackFragment.subtitleSyncActive) {
                        return false;
                    }
                    exoPlayerPlaybackFragment.finishSubtitleSync(false);
                    return true;
                }
                break;
            default:
                Dialog dialog = (Dialog) this.target;
                int dismissCode = SettingsFragment.DISMISS_CODE;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // The dialog closes on key-down of centre or Enter, and the key-up that follows is
                // not consumed.
                if (event.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
                    dialog.dismiss();
                    return true;
                }
                break;
        }
        return false;
    }
}
