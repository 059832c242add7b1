/*
 * Click handler shared by two ExoPlayer fragment controls, with the int given at construction
 * choosing the action: 0 seeks backward, and any other value goes to the previous item through the
 * host activity.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final ExoPlayerPlaybackFragment f$0;

    public PlayerClickListener(ExoPlayerPlaybackFragment exoPlayerPlaybackFragment, int classId) {
        this.$r8$classId = classId;
        this.f$0 = exoPlayerPlaybackFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = this.f$0;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment, "this$0");
                exoPlayerPlaybackFragment.seekBackward();
                return;
            default:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment2 = this.f$0;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment2, "this$0");
                FragmentActivity activity = exoPlayerPlaybackFragment2.getActivity();
                // Previous is requested only if the host activity implements PlaybackCallback and
                // reports a previous item; a plain activity or the first item makes the click a
                // no-op, with no seek in its place.
                PlaybackCallback playbackCallback = activity instanceof PlaybackCallback ? (PlaybackCallback) activity : null;
                if (playbackCallback != null && playbackCallback.hasPrevious()) {
                    playbackCallback.playPrevious();
                    return;
                }
                return;
        }
    }
}
