/*
 * Handles clicks for two LiveTvFragment buttons, with listenerId choosing the action: id 0 records
 * a clear_button event through trackEvent, and any other id plays the fragment's selected channel.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.data.models.Channel;

import app.playback2.ResumeState;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class LiveTvClickListener implements View.OnClickListener {
    // Selects which button's click is handled
    public final int listenerId;
    public final LiveTvFragment fragment;

    public LiveTvClickListener(LiveTvFragment liveTvFragment, int i) {
        this.listenerId = i;
        this.fragment = liveTvFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LiveTvFragment liveTvFragment;
        switch (this.listenerId) {
            case 0: {
                liveTvFragment = this.fragment;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                // This branch only records the event and changes no other fragment state.
                liveTvFragment.trackEvent("clear_button");
                return;
            }
            default: {
                liveTvFragment = this.fragment;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                Channel channel = liveTvFragment.selectedChannel;
                // With no selected channel, the click does nothing.
                if (channel != null) {
                    liveTvFragment.playChannel(channel);
                    return;
                }
                return;
            }
        }
    }
}
