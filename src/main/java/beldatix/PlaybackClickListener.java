/*
 * Handles the fragment's play/pause and volume-up clicks, chosen by action. For action 0 it reads
 * the playback session for the context and continues only when PlaybackSessionGuard.getIfCurrent,
 * given the session epoch and a SelectionChangedCheck, returns true. If no player is playing and
 * the view model's playbackReady value is null, it requests playback of a track taken from the
 * current list for the selected album. Otherwise it flips the controller's playing flag through a
 * ViewModelRefresher run under the view model's session epoch. Other actions raise the volume by 5
 * with the bounds 0 and 100.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;

import com.elrenix.tvplayer.data.models.AudioTrack;

import java.util.List;

import org.videolan.libvlc.MediaPlayer;

import app.playback2.PlaybackSessionGuard;

public final class PlaybackClickListener implements View.OnClickListener {
    public final int action;
    public final BeldaTixFragment host;

    public PlaybackClickListener(BeldaTixFragment audioclubfragment, int i) {
        this.action = i;
        this.host = audioclubfragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        BeldaTixFragment audioclubfragment = this.host;
        switch (i) {
            case 0:
                int nextId = BeldaTixFragment.nextId;
                Intrinsics.checkNotNullParameter(audioclubfragment, "this$0");
                final BeldaTixViewModel vm = audioclubfragment.viewModel;
                if (vm == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                PlaybackSessionGuard guard = PlaybackSessionGuard.INSTANCE;
                Context requireContext = audioclubfragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                guard.getClass();
                PlaybackSessionGuard.Session session = PlaybackSessionGuard.getSession(requireContext);
                SelectionChangedCheck nullaryLambda = new SelectionChangedCheck(vm, session);
                guard.getClass();
                Boolean valueOf = (Boolean) PlaybackSessionGuard.getIfCurrent(session.epoch, nullaryLambda);
                // A null result is treated like false, so the click does nothing when the guard
                // yields no value.
                if (valueOf != null && valueOf.booleanValue()) {
                    BeldaTixViewModel beldaTixViewModel = audioclubfragment.viewModel;
                    if (beldaTixViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    List list2 = (List) beldaTixViewModel.tracks.getValue();
                    MediaPlayer mediaPlayer = audioclubfragment.mediaPlayer;
                    // The toggle below is reached when a player is playing, or when playbackReady
                    // already holds a value even though nothing plays.
                    if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                        BeldaTixViewModel stateViewModel = audioclubfragment.viewModel;
                        if (stateViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        // Nothing playing yet: start with the first track of the list.
                        if (stateViewModel.getPlaybackReady().getValue() == null) {
                            // A missing or empty track list leaves nothing to start, so the click
                            // is dropped.
                            if (list2 == null || list2.isEmpty()) {
                                return;
                            }
                            BeldaTixViewModel playViewModel = audioclubfragment.viewModel;
                            if (playViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            AudioTrack audioTrack = (AudioTrack) a4.s_2.K(list2);
                            com.elrenix.tvplayer.data.models.AudioAlbum str = audioclubfragment.selectedAlbum;
                            playViewModel.requestPlayback(audioTrack, str);
                            return;
                        }
                    }
                    BeldaTixViewModel toggleViewModel = audioclubfragment.viewModel;
                    if (toggleViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The new state is the inverse of the controller's playing flag as read at
                    // click time. It is applied only through runIfCurrent with the epoch read on
                    // the next line.
                    boolean newModeEnabled = !toggleViewModel.playbackController.playing;
                    long epoch = toggleViewModel.playbackSession.epoch;
                    ViewModelRefresher toggle = new ViewModelRefresher(toggleViewModel, newModeEnabled);
                    guard.getClass();
                    PlaybackSessionGuard.runIfCurrent(epoch, toggle);
                }
                return;
            default:
                int nextId2 = BeldaTixFragment.nextId;
                Intrinsics.checkNotNullParameter(audioclubfragment, "this$0");
                // Same step as the volume-down button, with +5 in place of -5.
                audioclubfragment.setVolume(q4.j_2.A(5 + audioclubfragment.volume, 0, 100), true);
                return;
        }
    }
}
