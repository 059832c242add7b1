/*
 * Handles the selection of a station. Once the fragment agrees to become playback owner, it builds
 * the station's SourceIdentity and compares it with the identity of the controller's active
 * request. On a match, it sends PLAY_PAUSE through a PlayPauseAction run under the owner's epoch;
 * otherwise it starts the station with playStation.
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;
import app.playback2.PlaybackCommand;
import app.playback2.PlaybackController;
import app.playback2.PlaybackSessionGuard;

import com.elrenix.tvplayer.data.models.RadioStation;

/**
 * Toggles play/pause when the selected station is already active, otherwise plays it.
 */
public final class StationSelectHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        public final RadioFragment fragment;
        public StationSelectHandler(RadioFragment _fragment) {
            super(1);
            fragment = _fragment;
        }

        @Override public Object invoke(Object obj) {
            RadioStation station = (RadioStation) obj;
            // If claimPlaybackOwner returns false, the selection does nothing at all.
            if (fragment.claimPlaybackOwner()) {
                PlaybackController.SourceIdentity identity = new PlaybackController.SourceIdentity(fragment.getPlaybackSourceId(), null, station.getId());
                PlaybackController.PlaybackRequest activeRequest = fragment.playbackController.activeRequest;
                // With no active request, the left side is null and never equals the newly built
                // identity, so the first selection of any station goes to playStation.
                if (Intrinsics.areEqual(activeRequest != null ? activeRequest.identity : null, identity)) {
                    PlaybackCommand command = PlaybackCommand.PLAY_PAUSE;
                    PlaybackSessionGuard.Session owner = fragment.playbackOwner;
                    if (owner != null) {
                        PlayPauseAction dispatch =
                                new PlayPauseAction(this.fragment, command, 0);
                        // The toggle is not run directly; it goes through runIfCurrent, keyed by
                        // the owner's epoch, with slot 0 as its position.
                        PlaybackSessionGuard.runIfCurrent(
                                owner.epoch, dispatch);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("playbackOwner");
                        throw null;
                    }
                } else {
                    fragment.playStation(station);
                }
            }
            return kotlin.Unit.INSTANCE;
        }
}
