/*
 * Updates the play/pause button from a playing flag, showing the pause icon while playing and the
 * play icon otherwise, then asks the fragment to refresh its playback state. A null flag or an
 * uninitialized button throws.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.widget.ImageView;

import com.elrenix.tvplayer.R;

public final class PlayPauseIconUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final BeldaTixFragment fragment;

    public PlayPauseIconUpdater(BeldaTixFragment audioclubfragment)
    {
        super(1);
        fragment = audioclubfragment;
    }

    @Override
    public final Object invoke(Object obj)
    {
        Boolean playing = (Boolean)obj;
        BeldaTixFragment audioclubfragment = fragment;
        ImageView imageview = audioclubfragment.btnPlayPause;
        if (imageview == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlayPause");
            throw null;
        }
        Intrinsics.checkNotNull(playing);
        imageview.setImageResource(playing.booleanValue() ? R.drawable.ic_pause : R.drawable.ic_play);
        audioclubfragment.refreshPlaybackState();
        return kotlin.Unit.INSTANCE;
    }
}
