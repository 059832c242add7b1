/*
 * For each non-null station, fades nowPlayingContent to transparent over 150 ms. It then runs a
 * u_2, built from the fragment, the constant 8 and the station, as the fade's end action. A null
 * station changes nothing.
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import i.u_2;

import com.elrenix.tvplayer.data.models.RadioStation;

/**
 * Fades out the now-playing content when a new station is set.
 */
public final class NowPlayingObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final RadioFragment fragment;

    public NowPlayingObserver(RadioFragment _fragment) {
        super(1);
        fragment = _fragment;
    }

    @Override public Object invoke(Object obj) {
        RadioStation radioStation = (RadioStation) obj;
        // A null station starts no fade, so clearing the station leaves the content as it was.
        if (radioStation != null) {
            View view = fragment.nowPlayingContent;
            if (view != null) {
                view.animate()
                        .alpha(0.0f)
                        .setDuration(150)
                        .withEndAction(new u_2(fragment, 8, radioStation)).start();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("nowPlayingContent");
                throw null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
