/*
 * Function1 callback that casts its argument to a KaraokeSong, throws if it is null, and hands it
 * to the fragment's playSong, returning Unit.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.KaraokeSong;

public final class SongSelectHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final KaraokeFragment fragment;

    public SongSelectHandler(KaraokeFragment karaokeFragment) {
        super(1);
        this.fragment = karaokeFragment;
    }

    @Override
    public final Object invoke(Object songArg) {
        KaraokeSong karaokeSong = (KaraokeSong) songArg;
        Intrinsics.checkNotNullParameter(karaokeSong, "song");
        this.fragment.playSong(karaokeSong);
        return kotlin.Unit.INSTANCE;
    }
}
