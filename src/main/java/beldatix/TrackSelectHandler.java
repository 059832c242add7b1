/*
 * Runs when a track is chosen in BeldaTixFragment and either toggles play/pause or starts
 * playback. It gets the playback session for the context and asks SelectionChangedCheck, through
 * PlaybackSessionGuard.getIfCurrent, whether to go on. It continues only on a true result and only
 * while the view model's session epoch is current. A track whose source identity (source id,
 * selected album id, track id) equals the active request's identity is toggled through
 * ViewModelRefresher, and any other track goes to requestPlayback.
 */
package beldatix;

import android.content.Context;

import com.elrenix.tvplayer.data.models.AudioAlbum;
import com.elrenix.tvplayer.data.models.AudioTrack;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.playback2.PlaybackController;
import app.playback2.PlaybackSessionGuard;

public final class TrackSelectHandler extends Lambda implements Function1 {
    public final BeldaTixFragment fragment;

    public TrackSelectHandler(BeldaTixFragment audioBrowseFragment) {
        super(1);
        this.fragment = audioBrowseFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        AudioTrack audioTrack = (AudioTrack) obj;
        BeldaTixFragment audioBrowseFragment = this.fragment;
        BeldaTixViewModel audioViewModel = audioBrowseFragment.viewModel;
        PlaybackController.SourceIdentity sourceIdentity = null;
        if (audioViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Context requireContext = audioBrowseFragment.requireContext();
        PlaybackSessionGuard.Session session = PlaybackSessionGuard.getSession(requireContext);
        SelectionChangedCheck selectionChangedCheck = new SelectionChangedCheck(audioViewModel, session);
        Boolean bool = (Boolean) PlaybackSessionGuard.getIfCurrent(session.epoch, selectionChangedCheck);
        // A null result or false ends the handler with nothing done.
        if (bool != null) {
            if (bool.booleanValue()) {
                audioViewModel = audioBrowseFragment.viewModel;
                if (audioViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                AudioAlbum audioAlbum = audioBrowseFragment.selectedAlbum;
                if (PlaybackSessionGuard.isCurrentEpoch(audioViewModel.playbackSession.epoch)) {
                    // The album id comes from the fragment's selectedAlbum and may be null; in
                    // that case only an active request that was also built with a null album id
                    // matches.
                    PlaybackController.SourceIdentity sourceIdentity2 = new PlaybackController.SourceIdentity(audioViewModel.sourceId(), audioAlbum != null ? audioAlbum.getId() : null, audioTrack.getId());
                    PlaybackController playbackController = audioViewModel.playbackController;
                    PlaybackController.PlaybackRequest playbackRequest = playbackController.activeRequest;
                    if (playbackRequest != null) {
                        sourceIdentity = playbackRequest.identity;
                    }
                    // Selecting the track that is already loaded toggles play/pause
                    if (Intrinsics.areEqual(sourceIdentity, sourceIdentity2)) {
                        // The new state is the inverse of the controller's playing flag, so
                        // playing true gives false, and it is passed through runIfCurrent with the
                        // view model's session epoch.
                        boolean z = !playbackController.playing;
                        PlaybackSessionGuard.runIfCurrent(audioViewModel.playbackSession.epoch, new ViewModelRefresher(audioViewModel, z));
                    } else {
                        audioViewModel.requestPlayback(audioTrack, audioAlbum);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
