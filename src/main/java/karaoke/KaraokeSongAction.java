package karaoke;

import app.collections.Lambda;
import app.function.NullaryFunction;
import app.util2.Unit;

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
        KaraokeFragment.playSong(this.owner, this.song);
        return Unit.INSTANCE;
    }
}
