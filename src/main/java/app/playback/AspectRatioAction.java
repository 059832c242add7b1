/*
 * Deferred callback that reapplies the LibVLC fragment's aspect ratio, returning Unit to satisfy
 * the Kotlin Function0 contract.
 */
package app.playback;

import com.elrenix.tvplayer.data.models.AspectRatioMode;

public final class AspectRatioAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final LibVlcPlaybackFragment fragment;

    public AspectRatioAction(LibVlcPlaybackFragment libVlcPlaybackFragment) {
        super(0);
        this.fragment = libVlcPlaybackFragment;
    }

    @Override
    public final Object invoke() {
        LibVlcPlaybackFragment libVlcPlaybackFragment = this.fragment;
        AspectRatioMode aspectRatioMode = libVlcPlaybackFragment.aspectRatioMode;
        // Only ZOOM and COMBINED modes are reapplied; every other mode leaves the current scaling
        // untouched.
        if (aspectRatioMode == AspectRatioMode.ZOOM || aspectRatioMode == AspectRatioMode.COMBINED) {
            libVlcPlaybackFragment.applyAspectRatio();
        }
        return kotlin.Unit.INSTANCE;
    }
}
