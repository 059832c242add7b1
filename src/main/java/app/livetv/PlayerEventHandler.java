/*
 * Handles one libVLC player event for the live TV fragment, using the event type, the sending
 * player, the buffering percentage and the playback epoch it was built with. Nothing happens
 * unless that epoch is still current and the player is still the fragment's vlcPlayer, so events
 * from a replaced player are dropped. Playing marks playback started and cancels a pending retry,
 * and pause and stop mark it stopped. End of stream or error marks it stopped, launches a channel
 * refresh in the view model and calls triggerRefresh.
 */
package app.livetv;

import android.util.Log;
import android.widget.TextView;

import app.channel.ChannelRepository;
import app.channels.ChannelViewModel;
import app.channels.RefreshChannelsCoroutineKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.function.NullaryFunction;
import app.text.Strings;

import com.elrenix.tvplayer.data.models.Channel;

import org.videolan.libvlc.MediaPlayer;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class PlayerEventHandler extends Lambda implements NullaryFunction {
    /**
     * Epoch given at construction, checked against the fragment's current one through
     * isCurrentEpoch.
     */
    public final long epoch;
    public final MediaPlayer player;
    /**
     * Buffering percentage, read only for event 259.
     */
    public final float bufferPct;
    public final LiveTvFragment fragment;
    public final int eventType;

    public PlayerEventHandler(LiveTvFragment liveTvFragment, long epoch, MediaPlayer mediaPlayer, int eventType, float bufferPct) {
        super(0);
        this.fragment = liveTvFragment;
        this.epoch = epoch;
        this.player = mediaPlayer;
        this.eventType = eventType;
        this.bufferPct = bufferPct;
    }

    @Override
    public final Object invoke() {
        boolean currentEpoch = LiveTvFragment.isCurrentEpoch(this.fragment, this.epoch);
        // Reference equality confirms that the event came from the player the fragment holds now.
        if ((currentEpoch) && this.fragment.vlcPlayer == this.player) {
            switch (this.eventType) {
                // Event types not listed here are ignored.
                default: {
                    return Unit.INSTANCE;
                }
                case 258: {
                    // Opening and buffering only log, and only while the fragment is added.
                    if (!this.fragment.isAdded()) {
                        return Unit.INSTANCE;
                    }
                    LiveTvFragment liveTvFragment = this.fragment;
                    String tag = liveTvFragment.TAG;
                    Channel channel = liveTvFragment.currentChannel;
                    String message = Strings.concat("livetv_event=opening channel=", channel != null ? channel.getId() : null);
                    Log.w(tag, message);
                    return Unit.INSTANCE;
                }
                case 259: {
                    if (!this.fragment.isAdded()) {
                        return Unit.INSTANCE;
                    }
                    // Only buffering at 99 percent or more is logged, and the message says 99 even
                    // for 100.
                    if (!(this.bufferPct >= 99.0f)) return Unit.INSTANCE;
                    LiveTvFragment liveTvFragment = this.fragment;
                    String tag = liveTvFragment.TAG;
                    Channel channel = liveTvFragment.currentChannel;
                    String message = Strings.concat("livetv_event=buffering pct=99 channel=", channel != null ? channel.getId() : null);
                    Log.w(tag, message);
                    return Unit.INSTANCE;
                }
                case 262: 
                case 261: {
                    LiveTvFragment liveTvFragment = this.fragment;
                    // Pause and stop clear playbackStarted but trigger no refresh.
                    liveTvFragment.playbackStarted = false;
                    liveTvFragment.updatePlaybackUi();
                    // eventCode is 261 for pause and 262 otherwise, which picks the word "paused"
                    // or "stopped" for the log.
                    int eventCode = 261 == this.eventType ? 261 : 262;
                    String message = "livetv_event=".concat(261 == eventCode ? "paused" : "stopped");
                    Log.w(liveTvFragment.TAG, message);
                    return Unit.INSTANCE;
                }
                case 260: {
                    LiveTvFragment liveTvFragment = this.fragment;
                    liveTvFragment.playbackStarted = true;
                    liveTvFragment.updatePlaybackUi();
                    // Reaching the playing state clears retryScheduled and removes the queued
                    // retryRunnable from the handler, so no retry fires for a stream that now
                    // plays.
                    liveTvFragment.retryScheduled = false;
                    Runnable runnable = liveTvFragment.retryRunnable;
                    if (runnable != null) {
                        liveTvFragment.handler.removeCallbacks(runnable);
                    }
                    liveTvFragment.retryRunnable = null;
                    TextView textView = liveTvFragment.previewChannelName;
                    if (textView != null) {
                        CharSequence charSequence = textView.getText();
                        String troubleText = "Having trouble playing this channel";
                        // The name is put back only when the preview shows this exact trouble text
                        // and the current channel has a non-empty name. The fullscreen name is
                        // updated too while fullscreen.
                        if (Intrinsics.areEqual(charSequence, troubleText)) {
                            // Restore the channel name once playback recovers.
                            Channel channel = liveTvFragment.currentChannel;
                            String name = channel != null ? channel.getName() : null;
                            if (name == null) {
                                name = "";
                            }
                            if (name.length() > 0) {
                                TextView textView2 = liveTvFragment.previewChannelName;
                                if (textView2 != null) {
                                    textView2.setText(name);
                                    if (liveTvFragment.fullscreen && (textView2 = liveTvFragment.fullscreenChannelName) != null) {
                                        textView2.setText(name);
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("previewChannelName");
                                    throw null;
                                }
                            }
                        }
                    }
                    Log.w(liveTvFragment.TAG, "livetv_event=playing retry_budget_preserved=true");
                    return Unit.INSTANCE;
                }
                // End of stream (265) and error (266) leave the switch and run the refresh path
                // below.
                case 266: 
                case 265: 
            }
        } else {
            return Unit.INSTANCE;
        }
        LiveTvFragment liveTvFragment = this.fragment;
        liveTvFragment.playbackStarted = false;
        liveTvFragment.updatePlaybackUi();
        // 266 counts as an error and 265 as end of stream. This choice sets the log word and the
        // reason and source passed to triggerRefresh.
        boolean isError = 266 == this.eventType;
        LiveTvFragment liveTvFragment2 = this.fragment;
        String reason = "eos";
        String logReason = isError ? "error" : reason;
        // Sets the repository's shared snapshotLoaded flag before the refresh is launched.
        ChannelRepository.snapshotLoaded = true;
        ChannelViewModel channelViewModel = liveTvFragment2.viewModel;
        if (channelViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Starts RefreshChannelsCoroutine with true in the view model's scope, so the refresh
        // lives as long as the view model. launch returns at once, and the log and triggerRefresh
        // follow without waiting.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(channelViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> RefreshChannelsCoroutineKt.RefreshChannelsCoroutine(channelViewModel, true, continuation));
        Log.w(liveTvFragment2.TAG, "livetv_stream_error reason=" + logReason + " triggering_refresh");
        LiveTvFragment liveTvFragment3 = this.fragment;
        if (isError) {
            reason = "error";
        }
        // triggerRefresh gets "error" with errorSource for 266, or "eos" with eosSource for 265.
        liveTvFragment3.triggerRefresh(reason, isError ? liveTvFragment3.errorSource : liveTvFragment3.eosSource);
        return Unit.INSTANCE;
    }
}
