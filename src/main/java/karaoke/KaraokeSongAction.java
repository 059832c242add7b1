/*
 * Deferred action that plays the stored song on its owning karaoke fragment when invoked, then
 * returns Unit.
 */
package karaoke;

import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import kotlin.Unit;

import com.elrenix.tvplayer.data.models.KaraokeSong;

public final class KaraokeSongAction extends Lambda implements NullaryFunction {
    public final KaraokeFragment owner;
    public final KaraokeSong song;

    public KaraokeSongAction(KaraokeFragment owner, KaraokeSong song) {
        super(0);
        this.owner = owner;
        this.song = song;
    }

    @Override
    public final Object invoke() {
        this.owner.playSong(this.song);
        return Unit.INSTANCE;
    }
}
