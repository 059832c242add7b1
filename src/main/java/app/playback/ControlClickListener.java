/*
 * Click handler shared by two ExoPlayer fragment controls, with the int given at construction
 * choosing the behaviour: 0 toggles play and pause, and any other value skips to the next item
 * through the host activity.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class ControlClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final ExoPlayerPlaybackFragment f$0;

    public ControlClickListener(ExoPlayerPlaybackFragment exoPlayerPlaybackFragment, int classId) {
        this.$r8$classId = classId;
        this.f$0 = exoPlayerPlaybackFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = this.f$0;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment, "this$0");
                // Passes the inverse of the fragment's current isPlaying flag, so each click flips
                // the state.
                exoPlayerPlaybackFragment.togglePlayback(!exoPlayerPlaybackFragment.isPlaying);
                return;
            default:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment2 = this.f$0;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment2, "this$0");
                FragmentActivity activity = exoPlayerPlaybackFragment2.getActivity();
                // Next is requested only when the host activity implements PlaybackCallback and
                // reports a next item; otherwise the click does nothing.
                PlaybackCallback playbackCallback = activity instanceof PlaybackCallback ? (PlaybackCallback) activity : null;
                if (playbackCallback != null && playbackCallback.hasNext()) {
                    playbackCallback.playNext();
                    return;
                }
                return;
        }
    }
}
