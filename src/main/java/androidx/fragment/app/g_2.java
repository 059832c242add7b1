/*
 * Runs deferred work chosen by kind. Kind 5 starts a search on the LiveTvFragment held in a, using
 * the query string in b and the trigger label "debounce". Any other kind throws.
 */
package androidx.fragment.app;

import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

/** R8-merged app lambda (not an AndroidX class): 5 = the debounced live TV channel search. */
public final class g_2 implements Runnable {
    public final Object a;
    public final int kind;
    public final Object b;

    public g_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                ((LiveTvFragment) a).performSearch((String) b, "debounce");
                return;
            default:
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}
