/*
 * Click handler for two ExoPlayer fragment controls, chosen by the int given at construction: 0
 * opens the track menu, and any other value switches the track menu to the subtitle category. Each
 * branch rejects a null fragment with an exception before acting.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.data.models.TrackType;

public final class SubtitleClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final ExoPlayerPlaybackFragment f$0;

    public SubtitleClickListener(ExoPlayerPlaybackFragment exoPlayerPlaybackFragment, int classId) {
        this.$r8$classId = classId;
        this.f$0 = exoPlayerPlaybackFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = this.f$0;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment, "this$0");
                exoPlayerPlaybackFragment.showTrackMenu();
                return;
            // Every value other than 0 behaves alike, so 1 and 7 both select subtitles.
            default:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment2 = this.f$0;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment2, "this$0");
                exoPlayerPlaybackFragment2.selectTrackCategory(TrackType.SUBTITLE);
                return;
        }
    }
}
