/*
 * Takes a song list and posts a runnable built from the owning fragment, code 4 and that list onto
 * the songs recycler's message queue, so it runs on that view's UI thread. Throws
 * UninitializedPropertyAccessException if the recycler was never assigned.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import java.util.List;

public final class SongListConsumer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final KaraokeFragment owner;

    public SongListConsumer(KaraokeFragment karaokeFragment) {
        super(1);
        this.owner = karaokeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        View view = this.owner.songsRecycler;
        if (view != null) {
            view.post(new androidx.media3.common.util.g_2(this.owner, 4, list));
            return kotlin.Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("songsRecycler");
        throw null;
    }
}
