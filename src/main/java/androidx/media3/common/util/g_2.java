package androidx.media3.common.util;

import app.ui.dispatch.ViewActionRunnable2;

import com.elrenix.tvplayer.ui.series.SelectionListFragment;

/**
 * R8-merged app lambda (not a media3 class): 6 = after the episode list is committed, post the
 * selection list's focus step.
 */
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
            case 6: {
                SelectionListFragment fragment = (SelectionListFragment) a;
                fragment.selectionList.post(new ViewActionRunnable2(9, fragment));
                return;
            }
            default:
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}
