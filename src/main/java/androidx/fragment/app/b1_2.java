package androidx.fragment.app;

import app.ui.dispatch.ViewActionRunnable2;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;

/**
 * R8-merged app lambdas (not an AndroidX class): 5 = after the seasons list is committed, post
 * the selection list's focus step; 7 = the VOD grid's loading footer, set once the grid has laid out.
 */
public final class b1_2 implements Runnable {
    public final Object a;
    public final int kind;
    public final Object b;

    public b1_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                SelectionListFragment fragment = (SelectionListFragment) b;
                fragment.selectionList.post(new ViewActionRunnable2(9, fragment));
                return;
            }
            case 7: {
                app.grid.VodGridAdapter adapter = ((app.vod.ui.VodGridFragment) a).gridAdapter;
                if (adapter != null) {
                    adapter.setFooterVisible((Boolean) b);
                }
                return;
            }
            default:
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}
