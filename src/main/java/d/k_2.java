package d;

import android.view.View;

import com.elrenix.tvplayer.ui.files.FileSelectionActivity;

/**
 * R8-merged app lambda (not an androidx.activity class): 6 = focus the first file row once the
 * file list is laid out.
 */
public final class k_2 implements Runnable {
    public final int kind;
    public final Object a;

    public k_2(int kind, Object a) {
        this.kind = kind;
        this.a = a;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6: {
                View first = ((FileSelectionActivity) a).fileListRecyclerView.getChildAt(0);
                if (first != null) {
                    first.requestFocus();
                }
                return;
            }
            default:
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}
