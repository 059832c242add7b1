package i;

import app.radio.RadioFragment;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.RadioStation;

/**
 * R8-merged app lambda (end action of a fade): 8 = the radio's now-playing content has faded out
 * for a new station (NowPlayingObserver); show that station's name and number and fade back in.
 */
public final class u_2 implements Runnable {
    public final Object a;
    public final int kind;
    public final Object b;

    public u_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                RadioFragment fragment = (RadioFragment) a;
                RadioStation station = (RadioStation) b;
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.nowPlayingName.setText(station.getName());
                fragment.nowPlayingNumber.setText(fragment.getString(R.string.radio) + " • " + station.getNumber());
                fragment.nowPlayingContent.animate().alpha(1.0f).setDuration(150).start();
                return;
            }
            default:
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}
