/*
 * Runnable posted to refresh the ExoPlayer fragment's decoder indicator with a codec label and an
 * optional HW or SW mode tag. It captures the fragment, a session number, the player, an epoch and
 * both strings when it is posted. When it runs, it checks that the session, player and epoch all
 * still match before touching any view, so a result from an earlier player is dropped.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import com.elrenix.tvplayer.R;

import app.log.AppLog;
import app.playback2.PlaybackSessionGuard;

public final class DecoderIndicatorUpdate implements Runnable {
    public final ExoPlayerPlaybackFragment f$0;
    public final int f$1;
    public final ExoPlayer f$2;
    public final long f$3;
    public final String f$4;
    public final String f$5;

    public DecoderIndicatorUpdate(ExoPlayerPlaybackFragment exoPlayerPlaybackFragment, int i, ExoPlayer exoPlayer, long j, String str, String str2) {
        this.f$0 = exoPlayerPlaybackFragment;
        this.f$1 = i;
        this.f$2 = exoPlayer;
        this.f$3 = j;
        this.f$4 = str;
        this.f$5 = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = this.f$0;
        Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment, "this$0");
        ExoPlayer exoPlayer = this.f$2;
        Intrinsics.checkNotNullParameter(exoPlayer, "$exoPlayer");
        String str = this.f$4;
        Intrinsics.checkNotNullParameter(str, "$videoCodec");
        // Stale work is discarded when the session is no longer active or the fragment has swapped
        // its player since posting.
        if (!exoPlayerPlaybackFragment.isSessionActive(this.f$1) || exoPlayerPlaybackFragment.player != exoPlayer) {
            return;
        }
        if (!PlaybackSessionGuard.isCurrentEpoch(this.f$3)) {
            return;
        }
        TextView textView = exoPlayerPlaybackFragment.decoderCodecText;
        if (textView != null) {
            textView.setText(str);
        }
        TextView textView2 = exoPlayerPlaybackFragment.decoderModeText;
        String str2 = this.f$5;
        if (textView2 != null) {
            // A null mode hides the tag with GONE; otherwise the tag is shown and gets the
            // hardware background only for exactly "HW", and the software one for any other text.
            if (str2 == null) {
                textView2.setVisibility(8);
            } else {
                textView2.setVisibility(0);
                textView2.setText(str2);
                textView2.setBackgroundResource(Intrinsics.areEqual(str2, "HW") ? R.drawable.decoder_tag_hw : R.drawable.decoder_tag_sw);
            }
        }
        View view = exoPlayerPlaybackFragment.decoderIndicatorContainer;
        if (view != null) {
            view.setVisibility(0);
        }
        AppLog.sink.log(androidx.fragment.app.i0_2.d("ExoPlayerPlaybackFragment: Decoder indicator updated: ", str, " | ", str2));
    }
}
