/*
 * Gives up on a channel. It acts only for the current epoch and an unchanged channel id; a stale
 * epoch or a changed channel makes it a no-op. When it acts, it marks the shared resume state
 * exhausted, clears playbackActive and stops playback. If the activity can still show UI, it then
 * swaps any open exit dialog for a new one from ExitDialogFactory.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import app.playback2.ExitDialogFactory;

import com.elrenix.tvplayer.data.models.Channel;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class ShowDialogAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Channel $channel;
    public final long $epoch;
    public final LiveTvFragment this$0;

    public ShowDialogAction(LiveTvFragment liveTvFragment, long j, Channel channel) {
        super(0);
        this.this$0 = liveTvFragment;
        this.$epoch = j;
        this.$channel = channel;
    }

    @Override
    public final Object invoke() {
        String str;
        FragmentActivity usableActivity;
        LiveTvFragment liveTvFragment = this.this$0;
        if (LiveTvFragment.isCurrentEpoch(liveTvFragment, this.$epoch)) {
            Channel channel2 = liveTvFragment.currentChannel;
            if (channel2 != null) {
                str = channel2.getId();
            } else {
                str = null;
            }
            if (Intrinsics.areEqual(str, this.$channel.getId())) {
                // resumeState is static on LiveTvFragment, so the exhausted flag outlives this
                // fragment instance. While it is set, StallCheckAction does not reset the attempt
                // count.
                LiveTvFragment.resumeState.exhausted = true;
                liveTvFragment.playbackActive = false;
                liveTvFragment.stopPlayback();
                FragmentActivity activity = liveTvFragment.getActivity();
                // getActivity returns null when the fragment is detached. In that case playback is
                // still stopped, but no dialog is shown.
                if (activity != null) {
                    // Only show the dialog while the activity is still usable
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        usableActivity = activity;
                    } else {
                        usableActivity = null;
                    }
                    if (usableActivity != null) {
                        // The old dialog is dismissed before the new one is made, so at most one
                        // exit dialog from this fragment is open. The new one is stored so the
                        // next call can dismiss it.
                        Dialog dialog = liveTvFragment.exitDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        liveTvFragment.exitDialog = ExitDialogFactory.createExitDialog(usableActivity);
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
