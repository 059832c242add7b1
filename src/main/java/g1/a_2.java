/*
 * Runnable that, for kind 3, asks the stored LinearLayoutManager for the view at the stored
 * position and requests focus on it. Any other kind throws.
 */
package g1;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/** R8-merged app lambda: 3 = focus the settings category row once it is laid out. */
public final class a_2 implements Runnable {
    public final int position;
    public final int kind;
    public final Object a;
    public final Object b;

    public a_2(int position, int kind, Object a, Object b) {
        this.position = position;
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                LinearLayoutManager layoutManager = (LinearLayoutManager) a;
                // A null manager, or a position with no attached view (off-screen or not yet laid
                // out), leaves focus unchanged, because findViewByPosition then returns null.
                View row = layoutManager != null ? layoutManager.findViewByPosition(position) : null;
                if (row != null) {
                    row.requestFocus();
                }
                return;
            }
            default:
                // Any kind other than 3 has no handler here and fails loudly.
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}
