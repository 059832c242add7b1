/*
 * Click handler for two ExoPlayer fragment controls, chosen by the int given at construction: 0
 * seeks forward, and any other value switches the track menu to the audio category. Each branch
 * checks that the fragment is non-null first.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.data.models.TrackType;

public final class TrackClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final ExoPlayerPlaybackFragment f$0;

    public TrackClickListener(ExoPlayerPlaybackFragment exoPlayerPlaybackFragment, int classId) {
        this.$r8$classId = classId;
        this.f$0 = exoPlayerPlaybackFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = this.f$0;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment, "this$0");
                exoPlayerPlaybackFragment.seekForward();
                return;
            default:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment2 = this.f$0;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment2, "this$0");
                // Unlike case 0 of the focus listener, this branch does not itself make the track
                // option list visible.
                exoPlayerPlaybackFragment2.selectTrackCategory(TrackType.AUDIO);
                return;
        }
    }
}
